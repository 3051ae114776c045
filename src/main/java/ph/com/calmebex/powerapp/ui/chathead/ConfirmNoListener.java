/*
 * Declining the confirmation hides this head and reshows its next head, where the flow started.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.view.View;

class ConfirmNoListener implements View.OnClickListener {

	final ConfirmPackHead head;
	
	ConfirmNoListener(ConfirmPackHead head) {
		this.head = head;
	}
	
	@Override
	public void onClick(View v) {
		this.head.hide(true);
	}

}
