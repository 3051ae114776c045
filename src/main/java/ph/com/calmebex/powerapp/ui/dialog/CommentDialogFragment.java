/*
 * Asks for a free-text comment to go with a rating passed in through the arguments. onCreateView
 * reads the rating back and wires the submit and cancel buttons to CommentSubmitClickListener and
 * CommentCancelClickListener. Those listeners read listener, commentInput and rating from this
 * fragment, then dismiss it.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import ph.com.calmebex.powerapp.R;

public class CommentDialogFragment extends BaseDialogFragment {
    /**
     * Not saved, so it is null after recreation until setListener is called again.
     */
    CommentListener listener;

    EditText commentInput;

    /**
     * Zero until onCreateView copies it from the arguments.
     */
    float rating = 0.0f;

    public static CommentDialogFragment newInstance(float rating) {
        CommentDialogFragment frag = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putFloat("rating", rating);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rating = getArguments().getFloat("rating");

        View v = inflater.inflate(R.layout.dialog_comment, container);



        commentInput = (EditText) v.findViewById(R.id.et_comment);

        Button positive = (Button) v.findViewById(R.id.btn_positive);
        Button negative = (Button) v.findViewById(R.id.btn_negative);

        positive.setOnClickListener(new CommentSubmitClickListener(this));
        negative.setOnClickListener(new CommentCancelClickListener(this));
        return v;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }
}
