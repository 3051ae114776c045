/*
 * Stores the tapped row's position in the chooser's selected field, which PackageBuyClickListener
 * reads to pick the package to buy.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.view.View;
import android.widget.AdapterView;

class PackageItemClickListener implements AdapterView.OnItemClickListener {

	final PackageListChooser chooser;
	
	PackageItemClickListener(PackageListChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public void onItemClick(AdapterView av, View v, int position, long id) {
		this.chooser.selected = position;
	}

}
