package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class RatingCancelClickListener implements View.OnClickListener {
    final RatingDialogFragment owner;




    RatingCancelClickListener( RatingDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // onCancel is skipped without a listener, but owner.dismiss() still runs.
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
        owner.dismiss();
    }
}
