/*
 * Turns a tap on a home list row into a buy request. It reads the pack and denomination that
 * PackListAdapter.bindView tagged onto the row view and passes both to the owning HomeFragment's
 * listener.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

/**
 * Listener class for home screen list click events.
 * 
 */
class PackItemClickListener implements AdapterView.OnItemClickListener {

	/** Reference to owner Home Fragment instance */
	final HomeFragment owner;

	/** Constructor */
	PackItemClickListener(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		PackageRecord pack = (PackageRecord) view.getTag(R.id.key_pack);
		Denomination denomination = (Denomination) view
				.getTag(R.id.key_denomination);
		// With no listener set, the tap is ignored.
		if (owner.listener != null) {
			owner.listener.onPackBuy(pack, denomination);
		}
	}
}
