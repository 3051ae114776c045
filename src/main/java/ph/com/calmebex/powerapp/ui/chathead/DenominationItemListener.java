/*
 * Stores the tapped row's position in the chooser, so Buy confirms that denomination rather than
 * reading the list's check state.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.view.View;
import android.widget.AdapterView;

class DenominationItemListener implements AdapterView.OnItemClickListener {

	final DenominationChooser chooser;
	
	DenominationItemListener(DenominationChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		chooser.selected = position;
	}

}
