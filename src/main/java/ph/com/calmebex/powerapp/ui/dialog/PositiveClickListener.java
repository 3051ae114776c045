/*
 * Handles UpdateOptionalDialog's positive button: it passes a flag derived from the dialog's
 * checkbox to the listener, if one is set, then dismisses the dialog.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final UpdateOptionalDialog dialog;

	PositiveClickListener(UpdateOptionalDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			// The listener receives the inverse of the checkbox: checked passes false, unchecked
			// passes true.
			boolean showAgain = !dialog.showAgainCheckBox.isChecked();
			dialog.listener.onPositive(showAgain);
		}
		dialog.dismiss();
	}

}
