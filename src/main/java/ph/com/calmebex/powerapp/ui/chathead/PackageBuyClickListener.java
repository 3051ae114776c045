/*
 * On Buy in the package list, copies the selected row into a PackageRecord and submits
 * DenominationLoader on the chooser's single-thread executor, with a handler whose callback is
 * PackageBuyResultHandler.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.database.Cursor;
import android.os.Handler;
import android.view.View;

import ph.com.calmebex.powerapp.data.PackageRecord;

class PackageBuyClickListener implements View.OnClickListener {

	final PackageListChooser chooser;
	
	PackageBuyClickListener(PackageListChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public void onClick(View v) {
		
		// query selected package
		Cursor c = (Cursor)this.chooser.adapter.getItem(this.chooser.selected);
		PackageRecord pack = new PackageRecord();
		// Column 0 is read as the id, and the other columns are looked up by name.
		pack.id = c.getInt(0);
		pack.name = c.getString(c.getColumnIndex("name"));
		pack.title = c.getString(c.getColumnIndex("title"));
		pack.icon = c.getString(c.getColumnIndex("icon"));
		pack.appPackage = c.getString(c.getColumnIndex("app_package"));
		pack.spiel = c.getString(c.getColumnIndex("spiel"));
		pack.type = c.getInt(c.getColumnIndex("type"));
		
		// prepare callback
		Handler handler = new Handler(new PackageBuyResultHandler(this, pack));
		
		// execute query in another thread		
		this.chooser.executor.submit(new DenominationLoader(this, pack, handler));
		
	}
	
}
