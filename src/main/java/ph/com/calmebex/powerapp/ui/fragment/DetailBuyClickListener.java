package ph.com.calmebex.powerapp.ui.fragment;

import android.view.View;

/**
 * Click listener class for buy and reload buttons.
 * 
 */
class DetailBuyClickListener implements View.OnClickListener {

	/** Reference to owner detail fragment instance */
	final PackDetailFragment fragment;

	/** Constructor */
	DetailBuyClickListener(PackDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Does nothing when no listener is set. The pack comes from the static selection.
		if (this.fragment.listener != null) {
			this.fragment.listener
					.onPackSelected(PackDetailFragment.selectedPack);
		}
	}
}
