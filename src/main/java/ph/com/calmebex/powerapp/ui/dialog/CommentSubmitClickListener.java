/*
 * Submits the dialog's rating and current comment text to the listener, reading the text only when
 * a listener is set, then dismisses the dialog either way.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class CommentSubmitClickListener implements View.OnClickListener {
    final CommentDialogFragment owner;


    CommentSubmitClickListener( CommentDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            String comment = owner.commentInput.getText().toString();
            owner.listener.onSubmit(owner.rating, comment);
        }
        owner.dismiss();
    }
}
