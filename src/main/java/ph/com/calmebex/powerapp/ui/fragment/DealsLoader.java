/*
 * Builds the deals cursor from the filter that DealsFragment stores statically. The all button
 * yields the type-0 package query and the free button the free package query; any other checked
 * id, such as -1 when nothing is checked, returns null.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.content.Context;
import android.database.Cursor;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.util.BaseCursorLoader;

final class DealsLoader extends BaseCursorLoader {

    public DealsLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        return buildCursor();
    }

    @Override
    public Cursor buildCursor() {
        Cursor cursor = null;
        switch (DealsFragment.selectedFilter) {
            case R.id.btn_all:
                cursor = PackageRecord.queryType0Packages(getContext());
                break;
            case R.id.btn_free:
                cursor = PackageRecord.queryFreePackages(getContext());
                break;
        }
        return cursor;
    }
}
