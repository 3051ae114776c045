/*
 * Carries out the purchase once the user confirms. It hides the confirm head, shows a
 * PurchasePendingHead chained back to the flow's root, and marks the package name as pending. It
 * then sends the buy request with the duration as the validity string and asks AppSettings to
 * refresh purchases.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.view.View;

import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.net.BuyPackageCallback;

class ConfirmYesListener implements View.OnClickListener {

	final ConfirmPackHead head;
	
	ConfirmYesListener(ConfirmPackHead head) {
		this.head = head;
	}
	
	@Override
	public void onClick(View v) {

		this.head.hide(false);
		
		// display pending window
		PurchasePendingHead pending = new PurchasePendingHead(head.context);
		pending.setNext(this.head.root);
		pending.show();
		
		AppSettings appSettings = AppSettings.prefs(this.head.context);
		appSettings.setPending(this.head.pack.name, true);
		
		// send buy package request
		String validity = String.valueOf(head.denomination.durationSeconds);
		ApiClient.buyPackage(appSettings.appVersionCode(), appSettings.getRegHash(), 
				this.head.pack.name, validity, new BuyPackageCallback(head.context.getApplicationContext(), head.pack.name, this.head.pack.title, validity));
		
		// refresh purchases
		appSettings.refreshPurchases();
		
		
	}

}
