package ph.com.calmebex.powerapp.ui.chathead;

import android.view.View;

class PurchasePendingOkListener implements View.OnClickListener {

	final PurchasePendingHead head;
	
	PurchasePendingOkListener(PurchasePendingHead head) {
		this.head = head;
	}
	
	/**
	 * destroy() clears next, so the hide(true) that follows removes this window without reshowing
	 * any head.
	 */
	@Override
	public void onClick(View v) {
		// just destroy all chat heads in the chain
		head.destroy();
		// finally, hide the last head
		head.hide(true);
	}

}
