/*
 * Caches a package row's child views, found by id once when PackAdapter creates the row. bindView
 * then reuses them on every rebind instead of searching the view tree again.
 */
package ph.com.calmebex.powerapp.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ph.com.calmebex.powerapp.R;

/**
 * <code>ViewHolder</code> is a simple container class that eases access to the UI
 * components in a package entry.
 *
 */
class ViewHolder {

    final PackAdapter adapter;
    public View root;
    public TextView titleText;
    public TextView subtitleText;
    public Button buyButton;
    public ProgressBar spinnerProgress;
    public ImageView icon;
    public ProgressBar expiryProgress;
    public TextView timeText;

    /**
     * The row layout must contain every id used here, because bindView dereferences each field
     * without a null check.
     */
    public ViewHolder(PackAdapter adapter, View view) {
        this.adapter = adapter;
        this.root = view;
        this.titleText = (TextView) this.root.findViewById(R.id.tv_title);
        this.subtitleText = (TextView) this.root.findViewById(R.id.tv_subtitle);
        this.buyButton = (Button) this.root.findViewById(R.id.btn_buy);
        // The spinner stands in for the buy button while an action on the pack is pending.
        this.spinnerProgress = (ProgressBar) this.root.findViewById(R.id.sp_progress);
        this.icon = (ImageView) this.root.findViewById(R.id.iv_icon);
        // The expiry bar and time text appear only while the pack has a countdown, in place of the
        // subtitle.
        this.expiryProgress = (ProgressBar) this.root.findViewById(R.id.pb_expiry);
        this.timeText = (TextView) this.root.findViewById(R.id.tv_time);

    }
}
