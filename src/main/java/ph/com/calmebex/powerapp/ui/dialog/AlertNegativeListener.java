/*
 * Handles the second alert button: it tells the listener, if one is set, with the dialog's tag,
 * then dismisses the dialog in either case.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class AlertNegativeListener implements View.OnClickListener {
    final AlertDialogFragment owner;




    AlertNegativeListener( AlertDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onNegative(owner.tag);
        }
        owner.dismiss();
    }
}
