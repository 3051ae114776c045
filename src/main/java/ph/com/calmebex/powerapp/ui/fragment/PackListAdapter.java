/*
 * Binds each row of the merged home-screen cursor to a row view. For each row it rebuilds a
 * PackageRecord and a minimal Denomination, styles the buy button and expiry bar from the pending
 * and countdown state in the fragment's store, and decides whether the row shows a section header.
 * Rows below HomeFragment.activePackCount never show a header; later rows show one at the first
 * such position and wherever the type changes from the row before. Those positions are cached in
 * headerPositions until the data set changes, and the pack and denomination are left as view tags
 * for the click listeners.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Locale;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.Countdown;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

/**
 * Adapter class for home screen package list.
 * 
 */
class PackListAdapter extends CursorAdapter {

	/** Array of section header positions */
	ArrayList<Integer> headerPositions = new ArrayList<Integer>();

	/** Parent context reference */
	private Context context;

	/** Reference to owner Home Fragment instance */
	final HomeFragment fragment;

	/** Layout inflater for inflating list views */
	private LayoutInflater inflater;

	/** Click listener for clicking the buy and reload buttons */
	private View.OnClickListener buyClickListener = new PackBuyClickListener(this);

	/** Constructor */
	public PackListAdapter(HomeFragment fragment, Context context) {
		// Starts with no cursor and with auto-requery on, so no rows appear until a cursor is
		// supplied.
		super(context, null, true);

		// Initialize references
		this.fragment = fragment;
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflate
		View view = this.inflater.inflate(R.layout.item_home_package, null);

		// Initialize holder
		PackViewHolder holder = new PackViewHolder(this, view);
		// The holder goes in the unkeyed tag, so the keyed tags set at the end of bindView do not
		// overwrite it.
		view.setTag(holder);

		return view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		PackViewHolder holder = (PackViewHolder) view.getTag();
		int position = cursor.getPosition();

		// Read package data
		PackageRecord pack = new PackageRecord();
		// Column 0 is read by index as the id; every other column is looked up by name.
		pack.id = cursor.getInt(0);
		pack.name = cursor
				.getString(cursor.getColumnIndex("name"));
		pack.title = cursor.getString(cursor
				.getColumnIndex("title"));
		pack.icon = cursor.getString(cursor
				.getColumnIndex("icon"));
		pack.appPackage = cursor.getString(cursor
				.getColumnIndex("app_package"));
		pack.spiel = cursor.getString(cursor
				.getColumnIndex("spiel"));
		pack.blurb = cursor.getString(cursor
				.getColumnIndex("blurb"));
		pack.type = cursor
				.getInt(cursor.getColumnIndex("type"));

		// Read denomination data
		Denomination denomination = new Denomination();
		// Only the min_price and min_validity columns feed this denomination, so it carries just
		// those two values.
		denomination.price = cursor.getInt(cursor
				.getColumnIndex("min_price"));
		denomination.durationSeconds = cursor.getInt(cursor
				.getColumnIndex("min_validity"));

		// Read transaction data
		cursor.getLong(cursor.getColumnIndex("start"));
		cursor.getLong(cursor.getColumnIndex("end"));

		// Uppercased with a fixed locale so the result does not vary with the device language.
		holder.titleView.setText(pack.title.toUpperCase(Locale.ENGLISH));

		// Set button event handlers
		holder.buyButton.setEnabled(true);
		// A focusable button inside a list row would take focus and stop the row's own item click
		// from firing.
		holder.buyButton.setFocusable(false);
		holder.buyButton.setOnClickListener(buyClickListener);

		// Determine view state
		if (fragment.store.isPending(pack.name)) {
			// While a purchase is pending, the spinner takes the button's place; INVISIBLE keeps
			// the button's space so the row layout does not shift.
			holder.spinnerView.setVisibility(View.VISIBLE);
			holder.buyButton.setVisibility(View.INVISIBLE);
		} else {
			holder.spinnerView.setVisibility(View.INVISIBLE);
			holder.buyButton.setVisibility(View.VISIBLE);
		}

		// Query countdown
		Countdown countdown = fragment.store.getCountdown(pack.name);
		if (countdown != null) {

			// Set progressbar
			holder.expiryProgress.setVisibility(View.VISIBLE);

			// Set text timer
			holder.timeView.setVisibility(View.VISIBLE);
			holder.subtitleView.setVisibility(View.GONE);

			// Set progress bar graphics
			Drawable progressDrawable;
			// Progress below 0.25, for example 0.2, picks the critical drawable. A value of 0.25
			// or more uses the theme's progressBarDrawable attribute, falling back to
			// progress_bar_default.
			if (countdown.progress < 0.25f) {
				progressDrawable = this.context.getResources().getDrawable(
						R.drawable.progress_bar_default_critical);
			} else {
				// Retrieve theme progress bar
				int[] attribute = { R.attr.progressBarDrawable };
				TypedArray array = this.context.obtainStyledAttributes(attribute);
				int resid = array.getResourceId(0,
						R.drawable.progress_bar_default);
				progressDrawable = this.context.getResources().getDrawable(resid);
				array.recycle();
			}
			if (progressDrawable != null) {
				// The new drawable gets the old one's bounds so it draws in the same area straight
				// away.
				Rect bounds = holder.expiryProgress.getProgressDrawable()
						.getBounds();
				holder.expiryProgress.setProgressDrawable(progressDrawable);
				holder.expiryProgress.getProgressDrawable().setBounds(bounds);
			}

			// Bind data
			holder.expiryProgress.setProgress(10);
			holder.expiryProgress.setMax(countdown.totalTime);
			holder.expiryProgress.setProgress(countdown.remainingTime);
			holder.timeView.setText(countdown.remainingText
					.toUpperCase(Locale.ENGLISH));

			// Determine buy button label
			if ("SPEEDBOOST".equals(pack.name)) {
				// SPEEDBOOST shows Reload but stays disabled. Other running packs can be reloaded
				// only when they have a price, and free running packs show a disabled Free.
				holder.buyButton.setText("Reload");
				holder.buyButton.setEnabled(false);
			} else if (denomination.price > 0) {
				holder.buyButton.setText("Reload");
			} else {
				holder.buyButton.setText("Free");
				holder.buyButton.setEnabled(false);
			}
		} else {
			// Set progressbar
			holder.expiryProgress.setVisibility(View.GONE);

			// Set text timer
			holder.timeView.setVisibility(View.GONE);
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(Html.fromHtml(pack.blurb));

			// Determine buy button label, check if denomination has price
			if (denomination.price > 0) {
				// For a price of 50, the label reads a bold P50 with the duration label on the
				// next line.
				holder.buyButton.setText(Html.fromHtml("<STRONG>P"
						+ denomination.price + "</strong><br/>"
						+ denomination.getDurationLabel()));
			} else {
				holder.buyButton.setText("Free");
			}
		}

		// Check section header position, check fragment's active pack count
		if (position >= HomeFragment.activePackCount) {
			// Retrieve package type of previous item
			Cursor previousCursor = (Cursor) getItem(position - 1);
			// CursorAdapter.getItem moves the adapter's cursor to the previous row and returns it,
			// so this reads that row's type; nothing below reads the cursor again.
			int previousType = previousCursor.getInt(cursor
					.getColumnIndex("type"));
			if (pack.type != previousType) {
				// Rebinding the same position can add it again, which does not affect the
				// contains() check below.
				headerPositions.add(position);
			}

			// Check if section header is needed
			if (position == HomeFragment.activePackCount
					|| headerPositions.contains(position)) {
				// Example: with two purchased rows, position 2 always gets a header, and position
				// 5 gets one only if its type differs from position 4.
				holder.headerView.setVisibility(View.VISIBLE);
				// Determine appropriate section header
				if (pack.type == 1) {
					// Only types 1, 5 and 0 set the text; any other type keeps whatever text the
					// recycled view last showed.
					holder.headerView.setText(fragment
							.getString(R.string.section_header_bundles));
				} else if (pack.type == 5) {
					holder.headerView.setText(fragment
							.getString(R.string.section_header_recommended));
				} else if (pack.type == 0) {
					holder.headerView.setText(fragment
							.getString(R.string.section_header_promos));
				}
			} else {
				holder.headerView.setVisibility(View.GONE);
			}
		}
		else {
			// Purchased rows at the top never show a header.
			holder.headerView.setVisibility(View.GONE);
		}

		// Set background drawable
		holder.iconView.setBackgroundDrawable(null);
		// The background is cleared first because a recycled view may still carry the type 2
		// background from another row.
		if (pack.type == 2) {
			holder.iconView
					.setBackgroundResource(R.drawable.default_bg_btn_generic);
		}
		// Load image
		fragment.imageLoader.displayImage(pack.icon, holder.iconView,
				fragment.imageOptions);

		// Set tags for events later on
		holder.buyButton.setTag(R.id.key_pack, pack);
		// PackItemClickListener reads these two keyed tags; the button's own key_pack tag serves
		// PackBuyClickListener.
		view.setTag(R.id.key_pack, pack);
		view.setTag(R.id.key_denomination, denomination);
	}

	@Override
	public void notifyDataSetChanged()
	{
	    super.notifyDataSetChanged();
	    // Cached positions are valid only for the cursor they came from, so they are dropped
	    // whenever the data changes.
	    this.headerPositions.clear();
	}

	@Override
	public void notifyDataSetInvalidated()
	{
	    super.notifyDataSetInvalidated();
	    this.headerPositions.clear();
	}
}
