/*
 * Shows a message with a checkbox and positive and negative buttons. newInstance stores the
 * message in the arguments, and onCreateView puts it into the text view. The checkbox is kept in a
 * package-private field so PositiveClickListener can read it on click. The positive button goes to
 * PositiveClickListener and the negative one to ToggleClickListener, each built with this dialog,
 * and setListener supplies the listener they read.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import ph.com.calmebex.powerapp.R;

public class UpdateOptionalDialog extends BaseDialogFragment {
	CheckToggleListener listener = null;
	/**
	 * Assigned only in onCreateView, so it stays null until the view has been created.
	 */
	CheckBox showAgainCheckBox;

	public static UpdateOptionalDialog newInstance(String message) {
		UpdateOptionalDialog frag = new UpdateOptionalDialog();
		Bundle args = new Bundle();
		args.putString("message", message);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_update_optional, container);

		String message = getArguments().getString("message");

		TextView messageTextView = (TextView) view
				.findViewById(R.id.tv_message);
		messageTextView.setText(message);

		showAgainCheckBox = (CheckBox) view.findViewById(R.id.cb_show);

		Button positive = (Button) view.findViewById(R.id.btn_positive);
		positive.setOnClickListener(new PositiveClickListener(this));

		Button negative = (Button) view.findViewById(R.id.btn_negative);
		negative.setOnClickListener(new ToggleClickListener(this));

		return view;
	}

	public void setListener(CheckToggleListener listener) {
		this.listener = listener;
	}
}
