package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class ComposeCancelClickListener implements View.OnClickListener {
    final ComposeMessageDialogFragment owner;




    ComposeCancelClickListener( ComposeMessageDialogFragment owner) {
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
