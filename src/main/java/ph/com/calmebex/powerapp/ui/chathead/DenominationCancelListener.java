/*
 * Cancelling the denomination choice hides the chooser and reshows its next head, where the flow
 * started.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.view.View;

class DenominationCancelListener implements View.OnClickListener {

	final DenominationChooser chooser;
	
	DenominationCancelListener(DenominationChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public void onClick(View v) {
		this.chooser.hide(true);
	}
	
}
