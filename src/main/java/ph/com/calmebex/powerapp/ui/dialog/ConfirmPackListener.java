/*
 * Callback for ConfirmPackDialog: onConfirm receives the dialog's package and denomination when
 * the user says yes, and onCancel runs when the user says no.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

public interface ConfirmPackListener {
	abstract public void onConfirm(PackageRecord pack, Denomination denom);

	abstract public void onCancel();
}
