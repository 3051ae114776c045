/*
 * Forwards a tapped app row's package name to the pack detail fragment's listener. The name comes
 * from the row tag under R.id.key_application, which AppListAdapter.bindView sets; a row without
 * that tag passes null.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import ph.com.calmebex.powerapp.R;

class AppItemClickListener implements AdapterView.OnItemClickListener {

    final PackDetailFragment fragment;

    AppItemClickListener(PackDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String packageName = (String) view.getTag(R.id.key_application);
        if (fragment.listener != null) {
            fragment.listener.onPackageClicked(packageName);
        }
    }
}
