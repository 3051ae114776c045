/*
 * Builds, on the loader's background thread, the single cursor behind the home list: purchased
 * packages first, then expired free ones, then all packages grouped by a type order read from
 * AppSettings. Both time-based queries use the current time shifted by
 * AppSettings.adjustToServerTime. The size of the first block is published in
 * HomeFragment.activePackCount, which PackListAdapter uses to decide where section headers may
 * start.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.util.BaseCursorLoader;

/**
 * Loader class for querying package details.
 * 
 */
final class PackCursorLoader extends BaseCursorLoader {

	public PackCursorLoader(Context context) {
		super(context);
	}

	@Override
	public Cursor loadInBackground() {
		return buildCursor();
	}

	@Override
	public Cursor buildCursor() {
		// Get settings instance
		AppSettings appSettings = AppSettings.prefs(getContext()
				.getApplicationContext());

		// Get adjusted time
		long serverTime = appSettings.adjustToServerTime(new Date().getTime());

		// Get all active packages
		Cursor activeCursor = PackageRecord.queryPurchasedPackages(getContext(),
				serverTime);

		// Counted before merging, because the merged cursor no longer shows where the purchased
		// rows end.
		int activeCount = activeCursor.getCount();

		// Get expired packages
		Cursor expiredCursor = PackageRecord.queryExpiredFreePackages(getContext(),
				serverTime);

		// Get package order preference
		Integer[] packOrder;
		ArrayList<Integer> packOrderList = appSettings.getPackOrder();
		if (packOrderList != null && packOrderList.size() > 0) {
			packOrder = new Integer[packOrderList.size()];
			packOrderList.toArray(packOrder);
		} else {
			// Used when no order is stored or the stored list is empty; the adapter labels types
			// 5, 1 and 0 as recommended, bundles and promos.
			packOrder = new Integer[] { 5, 1, 0 };
		}
		System.out.println("packourder" + Arrays.toString(packOrder));

		// Get packages in the preferred type order
		Cursor packageCursor = PackageRecord.queryPackagesByTypes(getContext(),
				packOrder);

		// Set just before returning, so the adapter's header checks see the count that belongs to
		// this cursor.
		HomeFragment.activePackCount = activeCount;

		// The merged rows follow the array order, and the adapter's position checks depend on that
		// order.
		return new MergeCursor(new Cursor[] { activeCursor, expiredCursor,
				packageCursor });
	}
}
