package ph.com.calmebex.powerapp.ui.chathead;

import android.os.Handler;
import android.view.View;

import ph.com.calmebex.powerapp.data.PackageRecord;

class TextBuyClickListener implements View.OnClickListener {
	
	final TextUnsupportedAppHead head;
	
	TextBuyClickListener(TextUnsupportedAppHead head) {
		this.head = head;
	}
	
	/**
	 * The package lookup by name runs here on the UI thread. The denomination query runs on the
	 * head's executor and posts back through a handler created here.
	 */
	@Override
	public void onClick(View v) {
		
		// query possible denominations of the given package
		PackageRecord pack = PackageRecord.findByName(this.head.context, this.head.packageName);
		
		// prepare callback
		Handler handler = new Handler(new TextBuyResultHandler(this, pack));
		
		// execute query in another thread		
		this.head.executor.submit(new TextDenominationQuery(this, pack, handler));
		
	}
	
	
}
