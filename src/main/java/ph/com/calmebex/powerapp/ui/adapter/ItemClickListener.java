/*
 * Click handler shared by the pack icons. It reads the PackageRecord from the icon's parent view
 * rather than from the icon, because bindView tags the row, not the icon. The record goes to
 * onItemClick when the adapter has a listener.
 */
package ph.com.calmebex.powerapp.ui.adapter;

import android.view.View;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.PackageRecord;

class ItemClickListener implements View.OnClickListener {

    final PackAdapter adapter;

    ItemClickListener(PackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        PackageRecord item = (PackageRecord) ((View) v.getParent()).getTag(R.id.key_pack);
        if (adapter.listener != null) adapter.listener.onItemClick(item);
    }
}
