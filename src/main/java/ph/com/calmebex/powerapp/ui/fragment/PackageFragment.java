/*
 * Lists paid packages from PackageLoader, with an empty-state message. Each resume and each update
 * broadcast restarts loader 0, and the finished cursor is swapped into a PackAdapter. Row taps go
 * to PackageItemClickListener and request a purchase. The adapter's PackListener callbacks forward
 * selection and detail requests to the same PackActionListener and do nothing while none is set.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.adapter.PackAdapter;
import ph.com.calmebex.powerapp.ui.adapter.PackListener;
import ph.com.calmebex.powerapp.ui.listeners.PackActionListener;

public class PackageFragment extends BaseRefreshFragment
        implements LoaderManager.LoaderCallbacks, PackListener {

    private TextView emptyView;

    private PackageLoader loader;
    private PackAdapter adapter;

    private ListView listView;

    PackActionListener listener;

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle bundle) {
        // restartLoader calls this on each refresh, so the field tracks the newest loader.
        loader = new PackageLoader(getActivity().getApplicationContext());
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must provide android.R.id.list for ListFragment and android.R.id.empty for
        // the empty text set below.
        View view = inflater.inflate(R.layout.fragment_list_with_empty_view_transparent,
                container, false);

        emptyView = (TextView) view.findViewById(android.R.id.empty);
        emptyView.setText("No packages available.");

        return view;
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader cursorLoader) {
        // Releases the adapter's reference before the loader closes the old cursor.
        adapter.swapCursor(null);
    }

    public void bindCursor(android.support.v4.content.Loader cursorLoader, Cursor cursor) {
        // swapCursor returns the previous cursor without closing it; the loader remains
        // responsible for closing it.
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
    protected void refresh() {
        // Loader id 0 is the only loader this fragment uses.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onItemClick(PackageRecord packageRecord) {
        if (listener != null) {
            listener.onPackDetails(packageRecord);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new PackAdapter(getActivity(), this);

        listView = getListView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PackageItemClickListener(this));
        listView.setEmptyView(emptyView);

        // refresh() also runs in onResume(). Both calls use loader id 0, so they reuse one loader rather
        // than stacking new ones.
        refresh();
    }
}
