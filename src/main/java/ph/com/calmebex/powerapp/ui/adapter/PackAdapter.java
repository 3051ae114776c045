/*
 * Cursor adapter for the package list. Each row is read into a PackageRecord and a Denomination
 * built from the row's min_price and min_validity. The row then shows the title, the buy button
 * and the icon, plus either an expiry countdown or the blurb. AppSettings supplies the pending
 * state and the countdown, looked up by package name. The record is tagged onto the row and onto
 * the buy button, so one shared BuyClickListener and one shared ItemClickListener can hand it to
 * the PackListener. A ViewHolder kept in each row's plain tag holds the child views.
 */
package ph.com.calmebex.powerapp.ui.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.data.Countdown;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.util.DisplayUtils;

/**
 * Adapter for the Packages list.
 *
 */
public class PackAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * AppSettings store that answers the pending and countdown lookups, keyed by
     * PackageRecord.name.
     */
    private AppSettings packStore;
    private View.OnClickListener buyClickListener;
    private View.OnClickListener itemClickListener;
    /**
     * Package-visible so the click listeners can reach it. It may be null, and those listeners
     * check for that before calling it.
     */
    PackListener listener;
    private Context context;

    public PackAdapter(Context context, PackListener listener) {
        // Starts without a cursor (autoRequery true), so no rows appear until a cursor is supplied
        // later.
        super(context, null, true);
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        // One listener instance of each kind serves every row. The listeners find the row's record
        // through the view tags, not through a position.
        this.buyClickListener = new BuyClickListener(this);
        this.itemClickListener = new ItemClickListener(this);

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        // Images are cached in memory and on disk and show a blank pixel while loading. RGB_565
        // uses 2 bytes per pixel instead of 4 and keeps no alpha. Corners are rounded with a
        // radius of DisplayUtils.scale(3).
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.blank_pixel).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DisplayUtils.scale(3))).build();

        this.packStore = AppSettings.prefs(this.context.getApplicationContext());
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_package, null);
        // The holder goes in the plain tag. The keyed tags key_pack and key_denomination set in
        // bindView are separate slots, so they do not overwrite it.
        view.setTag(new ViewHolder(this, view));
        return view;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        PackageRecord item = new PackageRecord();
        // The id is read from column 0 whatever its name, so the query must put the id column
        // first.
        item.id = cursor.getInt(0);
        item.name = cursor.getString(cursor.getColumnIndex("name"));
        item.title = cursor.getString(cursor.getColumnIndex("title"));
        item.icon = cursor.getString(cursor.getColumnIndex("icon"));
        item.appPackage = cursor.getString(cursor.getColumnIndex("app_package"));
        item.spiel = cursor.getString(cursor.getColumnIndex("spiel"));
        item.blurb = cursor.getString(cursor.getColumnIndex("blurb"));
        item.type = cursor.getInt(cursor.getColumnIndex("type"));

        Denomination denomination = new Denomination();
        denomination.price = cursor.getInt(cursor.getColumnIndex("min_price"));
        denomination.durationSeconds = cursor.getInt(cursor.getColumnIndex("min_validity"));

        // item.title must not be null. Locale.ENGLISH keeps the upper-casing independent of the
        // device locale.
        holder.titleText.setText(item.title.toUpperCase(Locale.ENGLISH));
        holder.subtitleText.setText(Html.fromHtml(denomination.toString()));
        // Enabled is reset on every bind because a recycled row may have been disabled by the
        // free-countdown branch below.
        holder.buyButton.setEnabled(true);
        // A non-focusable button keeps focus from being taken away from the list row.
        holder.buyButton.setFocusable(false);
        holder.buyButton.setOnClickListener(buyClickListener);
        holder.icon.setOnClickListener(itemClickListener);

        // If there is a pending action on this package, display spinner and wait...
        if (packStore.isPending(item.name)) {
            // INVISIBLE keeps the button's space in the layout, so the row does not shift while
            // the spinner shows.
            holder.spinnerProgress.setVisibility(View.VISIBLE);
            holder.buyButton.setVisibility(View.INVISIBLE);
        } else {
            holder.spinnerProgress.setVisibility(View.INVISIBLE);
            holder.buyButton.setVisibility(View.VISIBLE);
        }

        // A non-null Countdown switches the row to the timer display and hides the subtitle.
        Countdown countdown = packStore.getCountdown(item.name);
        if (countdown != null) {
            // Show the expiration progress bar and timer
            holder.expiryProgress.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.GONE);

            // If remaining is less than 25%, use the critical progress drawable
            Drawable drawable = null;
            // For example, progress 0.2 picks the critical drawable, while exactly 0.25 falls
            // through to the themed one.
            if (countdown.progress < 0.25f) {
                drawable = this.context.getResources().getDrawable(
                        R.drawable.progress_bar_default_critical);
            } else {
                // Looks up the theme's progressBarDrawable attribute and falls back to
                // progress_bar_default when the theme does not set it.
                final int[] ATTRS = new int[]{
                        R.attr.progressBarDrawable};
                TypedArray ta = this.context.obtainStyledAttributes(ATTRS);
                int drawableId = ta.getResourceId(0, R.drawable.progress_bar_default);
                // The TypedArray must be recycled after use.
                ta.recycle();
                drawable = this.context.getResources().getDrawable(drawableId);
            }
            if (drawable != null) {
                // The old drawable's bounds are copied onto the new one so it draws at the same
                // size.
                Rect bounds = holder.expiryProgress.getProgressDrawable().getBounds();
                holder.expiryProgress.setProgressDrawable(drawable);
                holder.expiryProgress.getProgressDrawable().setBounds(bounds);
            }

            holder.expiryProgress.setProgress(10);
            // setMax runs before the real setProgress because ProgressBar clamps progress to the
            // current max. For example, with an old max of 100, a remaining time of 3600 set first
            // would be stored as 100.
            holder.expiryProgress.setMax(countdown.totalTime);
            holder.expiryProgress.setProgress(countdown.remainingTime);
            holder.timeText.setText(countdown.remainingText.toUpperCase(Locale.ENGLISH));

            // A priced pack with a countdown offers "Reload". A free one shows "Free" with the
            // button disabled, and the reset above re-enables it when the view is rebound.
            if (denomination.price > 0) holder.buyButton.setText("Reload");
            else {
                holder.buyButton.setText("Free");
                holder.buyButton.setEnabled(false);
            }
        } else {
            // Hide the expiration progress bar and timer
            holder.expiryProgress.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(Html.fromHtml(item.blurb));

            if (denomination.price > 0) {
                // For example, price 50 shows a bold "P50" with the duration label on the line
                // below.
                holder.buyButton.setText(Html.fromHtml("<STRONG>P" + denomination.price
                        + "</strong><br/>" + denomination.getDurationLabel()));
            } else {
                holder.buyButton.setText("Free");
            }
        }

        // Loads item.icon as an image URI into the row's icon, using the rounded, cached options
        // built in the constructor.
        imageLoader.displayImage(item.icon, holder.icon, displayOptions);

        // BuyClickListener reads the record from this button tag, and ItemClickListener reads it
        // from the row tag set below.
        holder.buyButton.setTag(R.id.key_pack, item);

        view.setTag(R.id.key_pack, item);
        view.setTag(R.id.key_denomination, denomination);

    }
}
