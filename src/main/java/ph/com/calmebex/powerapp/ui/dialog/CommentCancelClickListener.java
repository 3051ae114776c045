package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class CommentCancelClickListener implements View.OnClickListener {
    final CommentDialogFragment owner;




    CommentCancelClickListener( CommentDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With no listener the cancel is silent, but owner.dismiss() still runs.
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
        owner.dismiss();
    }
}
