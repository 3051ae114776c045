/*
 * Cancelling the package list hides it and reshows its next head, if setNext gave it one.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.view.View;

class PackageCancelListener implements View.OnClickListener {

	final PackageListChooser chooser;
	
	PackageCancelListener(PackageListChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public void onClick(View v) {
		this.chooser.hide(true);
	}
	
}
