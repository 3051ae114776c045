package ph.com.calmebex.powerapp.ui.chathead;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

/**
 * Background query for every denomination of the looked-up package. The list returns to the UI
 * thread as msg.obj.
 */
class TextDenominationQuery implements Runnable {

	final TextBuyClickListener buyListener;
	final PackageRecord pack;
	final Handler handler;
	
	TextDenominationQuery(TextBuyClickListener buyListener, PackageRecord pack, Handler handler) {
		this.buyListener = buyListener;
		this.pack = pack;
		this.handler = handler;
	}
	
	/**
	 * Runs inside the background thread
	 */
	@Override
	public void run() {

		// query the denominations
		Cursor cursor = Denomination.queryByPackageId(this.buyListener.head.context, pack.id);
		ArrayList<Denomination> denoms = new ArrayList<>();
		
		// load items to denominations
		while(cursor.moveToNext()) {
			// One Denomination per row, in cursor order. The chooser lists them and indexes them
			// in this order.
			Denomination denom = new Denomination();
			denom.packageId = cursor.getInt(cursor.getColumnIndex("package_id"));
			denom.price = cursor.getInt(cursor.getColumnIndex("price"));
			denom.durationSeconds = cursor.getInt(cursor.getColumnIndex("validity"));
			denoms.add(denom);
		}
		
		// free the cursor
		cursor.close();
		
		// prepare message object
		Message msg = Message.obtain();
		// The list is handed over as is; this thread does not touch it after sending.
		msg.obj = denoms; // keep the data
		
		// go back to the ui thread 
		handler.sendMessage(msg);
	}

	
}
