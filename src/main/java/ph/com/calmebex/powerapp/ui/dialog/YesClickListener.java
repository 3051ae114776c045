/*
 * Handles the confirm dialog's yes button: it passes the dialog's package and denomination to the
 * listener, if one is set, and dismisses the dialog in either case.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class YesClickListener implements View.OnClickListener {
	final ConfirmPackDialog dialog;

	YesClickListener(ConfirmPackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onConfirm(dialog.pack, dialog.denomination);
		}
		dialog.dismiss();
	}

}
