package ph.com.calmebex.powerapp.ui.fragment;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.data.Countdown;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.util.DisplayUtils;

/**
 * Detail screen for one pack: a header view with the pack's data above a list filled by
 * AppListLoader. The selection lives in static fields and must be set before onActivityCreated(Bundle) runs.
 */
public class PackDetailFragment extends BaseRefreshFragment implements
		LoaderManager.LoaderCallbacks {

	/** Hold selected package reference */
	static PackageRecord selectedPack;

	/** Hold selected denomination reference */
	private static Denomination selectedDenomination;

	/** Header view */
	private View headerView;

	/** TextView for pack title */
	private TextView titleView;

	/** TextView for subtitle */
	private TextView subtitleView;

	/** TextView for spiel */
	private TextView spielView;

	/** TextView for section header */
	private TextView sectionHeaderView;

	/** Buy button */
	private Button buyButton;

	/** Progress spinner for in progress transactions */
	private ProgressBar progressBar;

	/** ImageView for icon */
	private ImageView iconView;

	/** ProgressBar for expiry tracking */
	private ProgressBar expiryProgress;

	/** TextView for timer text */
	private TextView timeView;

	/** ImageLoader instance */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/** Image options */
	DisplayImageOptions imageOptions;

	/** Reference to the app settings instance */
	AppSettings settings;

	/** View adapter */
	private AppListAdapter adapter;

	/** Cursor loader instance */
	private AppListLoader loader;

	/** List view instance */
	private ListView listView;

	/** Selection listener instance */
	SelectionListener listener = null;

	/** Static instantiation method */
	public static PackDetailFragment newInstance() {
		// No arguments are stored. The pack comes from setSelection.
		PackDetailFragment fragment = new PackDetailFragment();
		return fragment;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		// Create loader instance
		loader = new AppListLoader(this.getActivity().getApplicationContext());
		// The id and bundle are ignored. The loader is kept in a field.
		return loader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onActivityCreated(Bundle) adds headerView to the list and writes to these header views, so they must be
		// created before it runs.
		View view = inflater.inflate(R.layout.fragment_list, container, false);

		// Inflate header view
		headerView = View.inflate(this.getActivity(),
				R.layout.view_header_pack_detail, null);

		// Initialize views
		this.titleView = (TextView) this.headerView.findViewById(R.id.tv_title);
		this.subtitleView = (TextView) this.headerView
				.findViewById(R.id.tv_subtitle);
		this.spielView = (TextView) this.headerView
				.findViewById(R.id.tv_spiel);
		this.sectionHeaderView = (TextView) this.headerView
				.findViewById(R.id.tv_section_header);
		this.buyButton = (Button) this.headerView.findViewById(R.id.btn_buy);
		// The buy button reads the static selection, not a view tag.
		this.buyButton.setOnClickListener(new DetailBuyClickListener(this));
		this.progressBar = (ProgressBar) this.headerView
				.findViewById(R.id.sp_progress);
		this.iconView = (ImageView) this.headerView.findViewById(R.id.iv_icon);
		this.iconView.setOnClickListener(new PromoClickListener(this));
		this.expiryProgress = (ProgressBar) this.headerView
				.findViewById(R.id.pb_expiry);
		this.timeView = (TextView) this.headerView.findViewById(R.id.tv_time);

		return view;
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Reset adapter cursor
		this.adapter.swapCursor(null);
	}

	/** Binds the fetched cursor to the list view */
	public void bindCursor(Loader loader, Cursor cursor) {
		// Type 0 packs show no list items
		if (selectedPack.type == 0) {
			// A null cursor makes the count check below treat the list as empty, and
			// swapCursor(null) then clears the adapter.
			cursor = null;
		}

		// Hide section header if the list is empty
		if ((cursor != null ? cursor.getCount() : 0) > 0) {
			this.sectionHeaderView.setVisibility(View.VISIBLE);
			// Set divider between items
			int height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
							.getDisplayMetrics());
			// 1 dp converted to pixels and truncated. A result of 0, e.g. 1 dp at density 0.75,
			// falls back to 1.
			this.listView.setDividerHeight(height > 0 ? height : 1);
		} else {
			// INVISIBLE keeps the header's space in the layout.
			this.sectionHeaderView.setVisibility(View.INVISIBLE);
			// Unset divider between items
			this.listView.setDividerHeight(0);
		}

		// Assign cursor to adapter
		this.adapter.swapCursor(cursor);
	}

	@Override
	public void onLoadFinished(Loader loader, Object o) {
		// The loader result must be a Cursor, or this cast throws.
		this.bindCursor(loader, (Cursor) o);
	}

	/** Sets currently selected pack and denomination */
	public void setSelection(PackageRecord pack, Denomination denomination) {
		// Static, so shared by every instance and kept after the fragment is gone.
		// DetailBuyClickListener reads selectedPack directly.
		selectedPack = pack;
		selectedDenomination = denomination;
	}

	/** Sets the selection listener instance */
	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Mirrors PackListAdapter.bindView for a single pack. selectedPack and selectedDenomination
	 * must be non-null.
	 */
	@Override
	protected void refresh() {
		// Determine view state
		if (settings.isPending(selectedPack.name)) {
			this.progressBar.setVisibility(View.VISIBLE);
			this.buyButton.setVisibility(View.INVISIBLE);
		} else {
			this.progressBar.setVisibility(View.INVISIBLE);
			this.buyButton.setVisibility(View.VISIBLE);
		}

		// Query countdown
		Countdown countdown = settings.getCountdown(selectedPack.name);
		// Re-enabled on every refresh because the branches below may disable it.
		this.buyButton.setEnabled(true);
		if (countdown != null) {
			// Set progressbar
			this.expiryProgress.setVisibility(View.VISIBLE);

			// Set text timer
			this.timeView.setVisibility(View.VISIBLE);
			this.subtitleView.setVisibility(View.GONE);

			// Set progress bar graphics
			Drawable progressDrawable;
			// Below 0.25 progress the critical drawable is used, otherwise the theme's drawable or
			// progress_bar_default.
			if (countdown.progress < 0.25f) {
				progressDrawable = getResources().getDrawable(
						R.drawable.progress_bar_default_critical);
			} else {
				// Retrieve theme progress bar
				int[] attribute = { R.attr.progressBarDrawable };
				TypedArray array = getActivity()
						.obtainStyledAttributes(attribute);
				int resid = array.getResourceId(0,
						R.drawable.progress_bar_default);
				progressDrawable = getActivity().getResources()
						.getDrawable(resid);
				// The TypedArray must be recycled once read.
				array.recycle();
			}
			if (progressDrawable != null) {
				// The old drawable's bounds are copied so the bar keeps its drawn area.
				Rect bounds = this.expiryProgress.getProgressDrawable()
						.getBounds();
				this.expiryProgress.setProgressDrawable(progressDrawable);
				this.expiryProgress.getProgressDrawable().setBounds(bounds);
			}

			// Bind data
			this.expiryProgress.setProgress(10);
			// Max before progress, since ProgressBar clamps progress to the current max.
			this.expiryProgress.setMax(countdown.totalTime);
			this.expiryProgress.setProgress(countdown.remainingTime);
			this.timeView.setText(countdown.remainingText);

			// Determine buy button label
			if ("SPEEDBOOST".equals(selectedPack.name)) {
				// SPEEDBOOST shows Reload but stays disabled while counting down.
				this.buyButton.setText("Reload");
				this.buyButton.setEnabled(false);
			} else if (selectedDenomination.price > 0) {
				this.buyButton.setText("Reload");
			} else {
				this.buyButton.setText("Free");
				// A running free pack cannot be taken again.
				this.buyButton.setEnabled(false);
			}
		} else {
			// Set progressbar
			this.expiryProgress.setVisibility(View.GONE);

			// Set text timer
			this.timeView.setVisibility(View.GONE);
			this.subtitleView.setVisibility(View.VISIBLE);
			// Restores the denomination subtitle once a countdown ends.
			this.subtitleView.setText(selectedDenomination.toString());

			// Determine buy button label, check if denomination has price
			if (selectedDenomination.price > 0) {
				// For example, price 50 shows a bold "P50" above the duration label.
				this.buyButton.setText(Html.fromHtml("<STRONG>P"
						+ selectedDenomination.price + "</strong><br/>"
						+ selectedDenomination.getDurationLabel()));
			} else {
				this.buyButton.setText("Free");
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// headerView and its children must already exist, and the static selection must be
		// non-null. Both are dereferenced below.
		super.onActivityCreated(savedInstanceState);

		// Retrieve active instance of the app settings
		this.settings = AppSettings.prefs(this.getActivity()
				.getApplicationContext());

		// Set image loading options
		this.imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.blank_pixel)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DisplayUtils.scale(3)))
				.build();

		// Initialize adapter
		this.adapter = new AppListAdapter(this, this.getActivity());

		// Retrieve list view
		this.listView = this.getListView();
		// The header is added before setAdapter. On older Android versions, addHeaderView after
		// setAdapter throws.
		this.listView.addHeaderView(headerView);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new AppItemClickListener(this));

		// Bind pack details
		this.titleView.setText(selectedPack.title);
		// refresh sets this same text again when no countdown runs.
		this.subtitleView.setText(selectedDenomination.toString());
		this.spielView.setText(Html.fromHtml(selectedPack.spiel));
		// Only type 2 gets the generic button background.
		if (selectedPack.type == 2) {
			this.iconView
					.setBackgroundResource(R.drawable.default_bg_btn_generic);
		}
		this.imageLoader.displayImage(selectedPack.icon, this.iconView,
				this.imageOptions);

		// Refresh view
		this.refresh();

		// Start loading
		this.getLoaderManager().restartLoader(0, null,
				this);
	}
}
