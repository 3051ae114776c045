package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class RatingSubmitClickListener implements View.OnClickListener {
    final RatingDialogFragment owner;




    RatingSubmitClickListener( RatingDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Reads the bar only when a listener is set; owner.dismiss() runs either way.
        if (owner.listener != null) {
            float rating = owner.ratingBar.getRating();
            owner.listener.onRated(rating);
        }
        owner.dismiss();
    }
}
