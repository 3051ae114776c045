/*
 * Supplies PackageFragment's cursor: each load runs the paid-package query with the loader's
 * context, and loadInBackground and buildCursor both return that fresh query.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.content.Context;
import android.database.Cursor;

import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.util.BaseCursorLoader;

final class PackageLoader extends BaseCursorLoader {

    public PackageLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        return buildCursor();
    }

    @Override
    public Cursor buildCursor() {
        return PackageRecord.queryPaidPackages(getContext());
    }
}
