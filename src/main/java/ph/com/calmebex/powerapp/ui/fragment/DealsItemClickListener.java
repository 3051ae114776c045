/*
 * Turns a tap on a deals row into a purchase request. It reads the pack and denomination stored as
 * tags on the row view and passes both to the fragment's listener; a missing tag arrives as null,
 * and nothing happens while no listener is set.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

class DealsItemClickListener implements AdapterView.OnItemClickListener {

    final DealsFragment fragment;

    DealsItemClickListener(DealsFragment fragment) {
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
