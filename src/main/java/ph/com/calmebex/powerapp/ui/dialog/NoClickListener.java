/*
 * Handles the confirm dialog's no button: it tells the listener to cancel, if one is set, and
 * dismisses the dialog in either case.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class NoClickListener implements View.OnClickListener {
	final ConfirmPackDialog dialog;

	NoClickListener(ConfirmPackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onCancel();
		}
		dialog.dismiss();
	}

}
