/*
 * Click handler that one PackAdapter shares across all buy buttons. It reads the PackageRecord
 * that bindView tagged onto the clicked button under key_pack and passes it to onBuyClick, if the
 * adapter has a listener.
 */
package ph.com.calmebex.powerapp.ui.adapter;

import android.view.View;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.PackageRecord;

class BuyClickListener implements View.OnClickListener {

    final PackAdapter adapter;

    BuyClickListener(PackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        PackageRecord item = (PackageRecord) v.getTag(R.id.key_pack);
        if (adapter.listener != null) adapter.listener.onBuyClick(item);
    }
}
