/*
 * Loads the app rows for the pack held in PackDetailFragment.selectedPack, querying by its id each
 * time loadInBackground runs.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.content.Context;
import android.database.Cursor;

import ph.com.calmebex.powerapp.data.ApplicationDao;
import ph.com.calmebex.powerapp.util.BaseCursorLoader;

final class AppListLoader extends BaseCursorLoader {

    public AppListLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        return buildCursor();
    }

    @Override
    public Cursor buildCursor() {
        // selectedPack must be set before the load starts, because its id is read here.
        return ApplicationDao.queryByPackageId(getContext(),
                PackDetailFragment.selectedPack.id);
    }
}
