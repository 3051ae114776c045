package ph.com.calmebex.powerapp.ui.chathead;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ph.com.calmebex.powerapp.R;

/**
 * Holds the icon, title and subtitle views of one package row. They are found once when
 * PackageCursorAdapter inflates the row and stored as its tag, so bindView skips the lookups.
 */
class PackageViewHolder {
	final PackageCursorAdapter adapter;
	
	public View rootView;
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
	
	public PackageViewHolder(PackageCursorAdapter adapter, View view) {
		this.adapter = adapter;
		this.rootView = view;
		this.icon = (ImageView)this.rootView.findViewById(R.id.iv_icon);
		this.title = (TextView)this.rootView.findViewById(R.id.tv_title);
		this.subtitle = (TextView)this.rootView.findViewById(R.id.tv_subtitle);
	}
}
