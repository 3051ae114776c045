/*
 * Background job that PackageListChooser.show submits. It queries the packages by the chooser's
 * names, puts the cursor into the adapter, and then sends an empty message so that
 * WindowShowCallback attaches the window on the handler's thread.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.database.Cursor;
import android.os.Handler;

import ph.com.calmebex.powerapp.data.PackageRecord;

class LoadPackagesTask implements Runnable {

	final PackageListChooser chooser;
	final Handler handler;
	
	LoadPackagesTask(PackageListChooser chooser, Handler handler) {
		this.chooser = chooser;
		this.handler = handler;
	}
	
	/**
	 * Runs in the background thread
	 */
	@Override
	public void run() {
		
		// populate data
		Cursor packages = PackageRecord.queryPackagesByNames(chooser.context, chooser.packageNames);
		chooser.adapter.swapCursor(packages);

		// go back to ui
		handler.sendEmptyMessage(0);
		
	}

}
