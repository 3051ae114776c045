/*
 * Builds the home screen: a pack list with a search header, a status header and a footer of boost,
 * all-access and special-pack buttons. refresh() sets each footer button's icons from the settings
 * store's countdown and pending flags, then restarts PackCursorLoader, whose cursor bindCursor
 * hands to PackListAdapter. PackLoadTask looks up the special pack on a single-thread executor and
 * reports back through a Handler wrapping BannerUpdateHandler, and PackGetReceiver repeats that
 * lookup on each pack-get-ok broadcast. The static activePackCount decides whether the status
 * header's empty message shows and is kept across recreation through the saved instance state.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.listeners.PackActionListener;
import ph.com.calmebex.powerapp.util.DisplayUtils;

public class HomeFragment extends BaseRefreshFragment implements LoaderManager.LoaderCallbacks {

    private static final String logTag = null;
    private static String activePackCountKey = "key_active_pack_count";
    /**
     * Static, so every HomeFragment instance and any code in this package share one count;
     * onLoaderReset sets it back to 0.
     */
    static int activePackCount = 0;

    private PackListAdapter adapter;

    private ListView listView;

    EditText searchField;
    ImageView googleHintIcon;
    private ImageButton searchButton;

    private View statusEmptyView;

    private LinearLayout boostButton;
    private LinearLayout boostDisabledButton;
    private View boostIcon;
    private View boostPendingIcon;

    private LinearLayout allAccessButton;
    private View allAccessIcon;
    private View allAccessPendingIcon;

    LinearLayout specialButton;
    View specialIcon;
    private View specialPendingIcon;
    TextView specialText;

    PackActionListener listener;
    /**
     * Fully qualified because the imported PackActionListener from ui.listeners is a different
     * type; this one serves the footer buttons.
     */
    ph.com.calmebex.powerapp.ui.fragment.PackActionListener actions = null;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions imageOptions;

    private PackCursorLoader loader;

    /**
     * One worker thread, so active-pack lookups run one at a time in the order they were
     * submitted; onDetach shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Written on the executor thread by PackLoadTask and read by refresh(); while it is null,
     * refresh leaves the special-pack icons as they are.
     */
    PackageRecord activePack = null;

    private View googleSearchHeader;
    private View statusHeader;
    private View recommendedFooter;

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
        loader = new PackCursorLoader(getActivity().getApplicationContext());
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Header and footer views are inflated without a parent because the ListView adds them
        // itself in onActivityCreated.
        googleSearchHeader = View.inflate(getActivity(), R.layout.view_header_home_google_search, null);
        statusHeader = View.inflate(getActivity(), R.layout.view_header_home_status, null);
        recommendedFooter = View.inflate(getActivity(), R.layout.view_footer_recommended, null);

        searchField = (EditText) googleSearchHeader.findViewById(R.id.et_google);
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));

        googleHintIcon = (ImageView) googleSearchHeader.findViewById(R.id.iv_google_hint);

        searchButton = (ImageButton) googleSearchHeader.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new SearchClickListener(this));

        statusEmptyView = statusHeader.findViewById(R.id.tv_status_empty);

        boostButton = (LinearLayout) recommendedFooter.findViewById(R.id.btn_boost);
        boostButton.setOnClickListener(new BoostClickListener(this));
        boostIcon = boostButton.findViewById(R.id.view_icon_boost);
        boostPendingIcon = boostButton.findViewById(R.id.view_icon_boost_pending);
        boostDisabledButton = (LinearLayout) recommendedFooter.findViewById(R.id.btn_boost_disabled);

        allAccessButton = (LinearLayout) recommendedFooter.findViewById(R.id.btn_all_access);
        allAccessButton.setOnClickListener(new AllAccessClickListener(this));
        allAccessIcon = allAccessButton.findViewById(R.id.view_icon_all_access);
        allAccessPendingIcon = allAccessButton.findViewById(R.id.view_icon_all_access_pending);

        specialButton = (LinearLayout) recommendedFooter.findViewById(R.id.btn_special);
        specialButton.setOnClickListener(new SpecialClickListener(this));
        specialIcon = specialButton.findViewById(R.id.view_icon_special);
        specialPendingIcon = specialButton.findViewById(R.id.view_icon_special_pending);
        specialText = (TextView) specialButton.findViewById(R.id.tv_special);

        return view;
    }

    /**
     * Registered in onAttach(Activity) and removed in onDetach(), apart from the onResume()/onPause() update receiver. Pack
     * broadcasts therefore still arrive while that receiver is off.
     */
    private BroadcastReceiver packReceiver = new PackGetReceiver(this);

    void loadActivePack() {
        // Skips the lookup when the fragment has no activity, since PackLoadTask uses the activity
        // as its query context.
        if (getActivity() != null) {
            // Handler(Callback) binds to the calling thread's looper, so BannerUpdateHandler runs
            // on the thread that called this method, not on the executor.
            Handler handler = new Handler(new BannerUpdateHandler(this));
            executor.submit(new PackLoadTask(this, handler));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ph.com.calmebex.powerapp-e-pack-get-ok");
        // Registered against the activity so that onDetach can remove it through getActivity().
        activity.registerReceiver(packReceiver, filter);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader cursorLoader) {
        // The count is cleared together with the cursor, so the next bind shows the empty status
        // until the count is set above 0 again.
        activePackCount = 0;
        adapter.swapCursor(null);
    }

    public void bindCursor(android.support.v4.content.Loader cursorLoader, Cursor cursor) {
        // Example: a count of 0 shows the empty status message and a count of 2 hides it; the list
        // cursor is swapped in either way.
        if (activePackCount > 0) {
            statusEmptyView.setVisibility(View.GONE);
        } else {
            statusEmptyView.setVisibility(View.VISIBLE);
        }
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader cursorLoader, Object o) {
        bindCursor(cursorLoader, (Cursor) o);
    }

    public void setListener(PackActionListener listener) {
        this.listener = listener;
    }

    public void setActions(ph.com.calmebex.powerapp.ui.fragment.PackActionListener actions) {
        this.actions = actions;
    }

    @Override
    protected void refresh() {
        // A running SPEEDBOOST countdown replaces the boost button with its disabled twin; only
        // without a countdown does the pending flag choose between the normal and pending icons.
        if (store.getCountdown("SPEEDBOOST") != null) {
            boostButton.setVisibility(View.GONE);
            boostDisabledButton.setVisibility(View.VISIBLE);
        } else {
            boostButton.setVisibility(View.VISIBLE);
            boostDisabledButton.setVisibility(View.GONE);
            if (store.isPending("SPEEDBOOST")) {
                boostIcon.setVisibility(View.GONE);
                boostPendingIcon.setVisibility(View.VISIBLE);
            } else {
                boostIcon.setVisibility(View.VISIBLE);
                boostPendingIcon.setVisibility(View.GONE);
            }
        }

        if (store.isPending("UNLI")) {
            allAccessIcon.setVisibility(View.GONE);
            allAccessPendingIcon.setVisibility(View.VISIBLE);
        } else {
            allAccessIcon.setVisibility(View.VISIBLE);
            allAccessPendingIcon.setVisibility(View.GONE);
        }

        // The special pack's pending flag is looked up by the pack's name, so these icons stay
        // untouched until PackLoadTask has set activePack.
        if (activePack != null) {
            if (store.isPending(activePack.name)) {
                specialIcon.setVisibility(View.GONE);
                specialPendingIcon.setVisibility(View.VISIBLE);
            } else {
                specialIcon.setVisibility(View.VISIBLE);
                specialPendingIcon.setVisibility(View.GONE);
            }
        }

        // A failure to restart the loader is printed and swallowed, which leaves the icon updates
        // above in place.
        try {
            getLoaderManager().restartLoader(0, null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        store = AppSettings.prefs(getActivity().getApplicationContext());

        // RGB_565 stores two bytes per pixel and drops alpha; the rounded displayer takes
        // DisplayUtils.scale(3) as its corner radius.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.blank_pixel)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DisplayUtils.scale(3)))
                .build();

        // Restores only on recreation; on a first start the static count keeps whatever value it
        // already holds.
        if (savedInstanceState != null) {
            activePackCount  = savedInstanceState.getInt(activePackCountKey, 0);
        }

        adapter = new PackListAdapter(this, getActivity());

        listView = getListView();
        // Headers and the footer are added before setAdapter, which older Android versions
        // require; the search header comes first and the status header second.
        listView.addHeaderView(googleSearchHeader);
        listView.addHeaderView(statusHeader);
        listView.addFooterView(recommendedFooter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PackItemClickListener(this));

        // refresh() runs before loadActivePack(), so this first pass skips the special-pack icons;
        // a refresh after the lookup finishes sets them.
        refresh();

        loadActivePack();
    }

    @Override
    public void onDetach() {
        // The pack receiver is removed before the executor shuts down, so no pack-get-ok broadcast
        // can submit a task afterwards.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(packReceiver);
        }
        executor.shutdown();
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so the count can be restored in onActivityCreated(Bundle) after the fragment is recreated.
        outState.putInt(activePackCountKey, activePackCount);
        super.onSaveInstanceState(outState);
    }
}
