/*
 * Asks for a star rating with submit and cancel buttons. RatingSubmitClickListener and
 * RatingCancelClickListener handle the clicks; they read ratingBar and listener from this fragment
 * and dismiss it.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import ph.com.calmebex.powerapp.R;

public class RatingDialogFragment extends BaseDialogFragment {
    RatingBar ratingBar;

    /**
     * Not saved across recreation, so it must be set again afterwards.
     */
    RatingListener listener;

    /**
     * Needs no arguments; the rating is read from the bar when submit is clicked.
     */
    public static RatingDialogFragment newInstance() {
        RatingDialogFragment frag = new RatingDialogFragment();
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_rating, container);


        ratingBar = (RatingBar) v.findViewById(R.id.rating_bar);

        Button positive = (Button) v.findViewById(R.id.btn_positive);
        Button negative = (Button) v.findViewById(R.id.btn_negative);

        positive.setOnClickListener(new RatingSubmitClickListener(this));
        negative.setOnClickListener(new RatingCancelClickListener(this));
        return v;
    }


    public void setListener(RatingListener listener) {
        this.listener = listener;
    }
}
