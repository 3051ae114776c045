package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class AlertPositiveListener implements View.OnClickListener {
    final AlertDialogFragment owner;




    AlertPositiveListener( AlertDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Passes the dialog's tag through; owner.dismiss() runs with or without a listener.
        if (owner.listener != null) {
            owner.listener.onPositive(owner.tag);
        }
        owner.dismiss();
    }
}
