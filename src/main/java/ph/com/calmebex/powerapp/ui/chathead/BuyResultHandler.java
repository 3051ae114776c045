/*
 * Receives the denomination list that a background query put in msg.obj, on the thread that
 * created the Handler in BuyClickListener. It hides the unsupported-app head without reshowing
 * anything, then opens a DenominationChooser or a ConfirmPackHead. The new head's next is set to
 * that head's root, so cancelling goes back to the start.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

class BuyResultHandler implements Handler.Callback {

	final BuyClickListener buyListener;
	final PackageRecord pack;
	
	BuyResultHandler(BuyClickListener buyListener, PackageRecord pack) {
		this.buyListener = buyListener;
		this.pack = pack;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		/// actual data is inside the message object
		@SuppressWarnings("unchecked")
		ArrayList<Denomination> denoms = (ArrayList<Denomination>) msg.obj;
		
		// hide previous chathead
		buyListener.head.hide(false);
		
		if(denoms.size() > 1) { // display denom chooser window
			
			DenominationChooser chooser = new DenominationChooser(buyListener.head.context, pack, denoms);
			chooser.setNext(buyListener.head.root);
			chooser.show();
			
		} else { // display confirm window
			// This branch also takes an empty list, where get(0) throws IndexOutOfBoundsException.
			ConfirmPackHead confirm = new ConfirmPackHead(buyListener.head.context, pack, denoms.get(0));
			confirm.setNext(buyListener.head.root);
			confirm.show();
		}
		
		return true;
	}

}
