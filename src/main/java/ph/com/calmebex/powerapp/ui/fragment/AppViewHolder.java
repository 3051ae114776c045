/*
 * Caches the title and icon views of one app row, so AppListAdapter.bindView can fill them without
 * repeating findViewById lookups each time a row is rebound.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ph.com.calmebex.powerapp.R;

class AppViewHolder {

    final AppListAdapter adapter;

    public View rootView;
    public ImageView iconView;
    public TextView titleView;

    public AppViewHolder(AppListAdapter adapter, View view) {
        this.adapter = adapter;
        this.rootView = view;

        this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
        this.iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
    }
}
