package ph.com.calmebex.powerapp.ui.chathead;

import android.os.Handler;
import android.view.View;

import ph.com.calmebex.powerapp.data.PackageRecord;

/**
 * Builds a fixed package record and loads its denominations off the UI thread.
 */
class BuyClickListener implements View.OnClickListener {
	
	final UnsupportedAppHead head;
	
	BuyClickListener(UnsupportedAppHead head) {
		this.head = head;
	}
	
	/**
	 * The Handler is created here on the UI thread, so BuyResultHandler runs there when the query
	 * posts back.
	 */
	@Override
	public void onClick(View v) {
		
		// query possible denominations of the given package
		PackageRecord pack = new PackageRecord();
		pack.id = 123456; // fixed package id
		pack.name = "SPEEDBOOST";
		pack.title = "BOOST";
		// The spiel reuses the same settings content that fills the head's body.
		pack.spiel = this.head.config.getPbContent();
		
		// prepare callback
		Handler handler = new Handler(new BuyResultHandler(this, pack));
		
		// execute query in another thread		
		this.head.executor.submit(new PackageDenominationQuery(this, pack, handler));
		
	}
	
	
}
