package ph.com.calmebex.powerapp.ui.fragment;

import android.view.View;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.PackageRecord;

/**
 * Click listener class for buy and reload buttons.
 * 
 */
class PackBuyClickListener implements View.OnClickListener {

	/** Reference to owner adapter instance */
	final PackListAdapter adapter;

	/** Constructor */
	PackBuyClickListener(PackListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The pack comes from the button tag set in bindView. Unlike a row click, no denomination
		// is passed.
		PackageRecord pack = (PackageRecord) view.getTag(R.id.key_pack);
		if (adapter.fragment.listener != null) {
			adapter.fragment.listener.onPackSelected(pack);
		}
	}
}
