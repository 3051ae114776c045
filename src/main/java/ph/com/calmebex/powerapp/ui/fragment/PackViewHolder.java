/*
 * Looks up the child views of one item_home_package row once, when PackListAdapter.newView
 * inflates it. This lets bindView reach them through fields instead of searching the row each time
 * the row is reused. The holder is stored as the row's unkeyed tag.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ph.com.calmebex.powerapp.R;

/**
 * View holder class for binding views in pack list.
 */
class PackViewHolder {

	public View itemView;

	/**
	 * Section header text, shown or hidden by bindView depending on the row's position.
	 */
	public TextView headerView;

	public ImageView separatorView;

	public TextView titleView;

	public TextView subtitleView;

	public Button buyButton;

	/**
	 * Spinner that replaces the buy button while the pack's purchase is pending.
	 */
	public ProgressBar spinnerView;

	public ImageView iconView;

	public ProgressBar expiryProgress;

	public TextView timeView;

	final PackListAdapter adapter;

	public PackViewHolder(PackListAdapter adapter, View view) {
		this.adapter = adapter;

		// Find child views
		this.itemView = view;
		this.headerView = (TextView) this.itemView
				.findViewById(R.id.tv_header);
		this.separatorView = (ImageView) this.itemView
				.findViewById(R.id.iv_separator);
		this.titleView = (TextView) this.itemView.findViewById(R.id.tv_title);
		this.subtitleView = (TextView) this.itemView
				.findViewById(R.id.tv_subtitle);
		this.buyButton = (Button) this.itemView.findViewById(R.id.btn_buy);
		this.spinnerView = (ProgressBar) this.itemView
				.findViewById(R.id.sp_progress);
		this.iconView = (ImageView) this.itemView.findViewById(R.id.iv_icon);
		this.expiryProgress = (ProgressBar) this.itemView
				.findViewById(R.id.pb_expiry);
		this.timeView = (TextView) this.itemView.findViewById(R.id.tv_time);
	}
}
