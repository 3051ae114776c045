/*
 * Turns a tap on a paid-package row into a purchase request. It passes the pack and denomination
 * stored as tags on the row view to the fragment's listener. A missing tag arrives as null, and
 * without a listener the tap is ignored.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

class PackageItemClickListener implements AdapterView.OnItemClickListener {

    final PackageFragment fragment;

    PackageItemClickListener(PackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        PackageRecord packageRecord = (PackageRecord) view.getTag(R.id.key_pack);
        Denomination denomination = (Denomination) view.getTag(R.id.key_denomination);

        if (fragment.listener != null) {
            fragment.listener.onPackBuy(packageRecord, denomination);
        }
    }
}
