/*
 * Sends the recipient number stored on the dialog and the current message text to the listener, if
 * one is set, then dismisses the dialog whether or not one is set.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class ComposeSendClickListener implements View.OnClickListener {
    final ComposeMessageDialogFragment owner;




    ComposeSendClickListener( ComposeMessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            String message = owner.messageInput.getText().toString();
            owner.listener.onSend(owner.number, message);
        }
        owner.dismiss();
    }
}
