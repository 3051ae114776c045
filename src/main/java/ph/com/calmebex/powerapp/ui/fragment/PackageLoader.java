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
    public Object d() {
        return queryCursor();
    }

    @Override
    public Cursor queryCursor() {
        // Each load returns a new cursor of paid packages only; the other filters are handled in
        // DealsLoader.
        return PackageRecord.queryPaidPackages(f());
    }
}
