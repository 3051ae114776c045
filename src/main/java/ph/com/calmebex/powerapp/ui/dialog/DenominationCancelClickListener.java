package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class DenominationCancelClickListener implements View.OnClickListener {
    final DenominationDialogFragment owner;




    DenominationCancelClickListener( DenominationDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Reports onCancel only when a listener is set; owner.dismiss() runs either way.
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
        owner.dismiss();
    }
}
