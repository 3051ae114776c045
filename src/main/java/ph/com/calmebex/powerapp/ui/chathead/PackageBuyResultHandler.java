/*
 * Receives, in msg.obj, the denominations of the package picked in PackageListChooser, on the
 * handler's thread. It hides the package list without reshowing anything, then opens a
 * DenominationChooser for several denominations or a ConfirmPackHead for one. Either head is
 * chained to the list's root, so cancelling returns there.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

class PackageBuyResultHandler implements Handler.Callback {

	final PackageBuyClickListener buyListener;
	final PackageRecord pack;
	
	PackageBuyResultHandler(PackageBuyClickListener buyListener, PackageRecord pack) {
		this.buyListener = buyListener;
		this.pack = pack;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		/// actual data is inside the message object
		@SuppressWarnings("unchecked")
		ArrayList<Denomination> denoms = (ArrayList<Denomination>) msg.obj;
		
		// hide previous chathead
		buyListener.chooser.hide(false);
		
		if(denoms.size() > 1) { // display denom chooser window
			
			DenominationChooser chooser = new DenominationChooser(buyListener.chooser.context, pack, denoms);
			chooser.setNext(buyListener.chooser.root);
			chooser.show();
			
		} else { // display confirm window
			// This branch also takes an empty list, where get(0) throws IndexOutOfBoundsException.
			ConfirmPackHead confirm = new ConfirmPackHead(buyListener.chooser.context, pack, denoms.get(0));
			confirm.setNext(buyListener.chooser.root);
			confirm.show();
		}
		
		return true;
	}

}
