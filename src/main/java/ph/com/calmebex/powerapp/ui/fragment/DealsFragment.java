/*
 * Lists deals from DealsLoader, filtered by a two-button segmented control. The checked button id
 * is kept in the static selectedFilter, which DealsLoader reads when it builds its cursor, so
 * every filter change must be followed by a loader restart, as onCheckedChanged does. Row taps go
 * to DealsItemClickListener and start a purchase, while the adapter's PackListener callbacks lead
 * to pack selection or details through the same PackActionListener.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.adapter.PackAdapter;
import ph.com.calmebex.powerapp.ui.adapter.PackListener;
import ph.com.calmebex.powerapp.ui.listeners.PackActionListener;
import ph.com.calmebex.powerapp.ui.widget.SegmentedGroup;

public class DealsFragment extends BaseRefreshFragment
        implements LoaderManager.LoaderCallbacks, RadioGroup.OnCheckedChangeListener, PackListener {

    /**
     * Static so DealsLoader can read it without a reference to this fragment; it holds a view id,
     * not a position.
     */
    static int selectedFilter;
    private SegmentedGroup filterGroup;

    private TextView emptyView;

    private DealsLoader loader;
    private PackAdapter adapter;

    private ListView listView;

    PackActionListener listener;

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle bundle) {
        loader = new DealsLoader(getActivity().getApplicationContext());
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deals, container, false);

        filterGroup = (SegmentedGroup) view.findViewById(R.id.sg_filter);
        // Captures the filter that is checked in the layout before any change event fires.
        selectedFilter = filterGroup.getCheckedRadioButtonId();
        filterGroup.setOnCheckedChangeListener(this);

        emptyView = (TextView) view.findViewById(android.R.id.empty);
        emptyView.setText("No deals available.");

        return view;
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader cursorLoader) {
        // Drops the adapter's hold on the cursor that the loader is about to release.
        adapter.swapCursor(null);
    }

    public void bindCursor(android.support.v4.content.Loader cursorLoader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader cursorLoader, Object o) {
        bindCursor(cursorLoader, (Cursor) o);
    }

    @Override
    public void onBuyClick(PackageRecord packageRecord) {
        if (listener != null) {
            listener.onPackSelected(packageRecord);
        }
    }

    public void setListener(PackActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(PackageRecord packageRecord) {
        if (listener != null) {
            listener.onPackDetails(packageRecord);
        }
    }

    @Override
    protected void refresh() {
        // Replaces loader 0 with a fresh one so that the current selectedFilter is applied.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new PackAdapter(getActivity(), this);

        listView = getListView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DealsItemClickListener(this));
        // The empty view shows the text set in onCreateView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        refresh();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        selectedFilter = filterGroup.getCheckedRadioButtonId();
        refresh();
    }
}
