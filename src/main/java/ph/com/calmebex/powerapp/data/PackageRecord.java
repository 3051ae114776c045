/*
 * Static read and delete helpers over the Package table, plus fields for one Package row. Most
 * list queries join Package to a per-package Denomination summary, then to Purchase by package
 * name. The summary holds the lowest validity and the lowest price, taken separately, so the two
 * can come from different denomination rows. Returned cursors stay open and belong to the caller;
 * findById, findByName and countPackages close their own.
 */
package ph.com.calmebex.powerapp.data;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.Serializable;

import ph.com.calmebex.powerapp.db.DbManager;

public class PackageRecord implements Serializable {

	private static final String TAG = PackageRecord.class.getName();
	public int id;
	public String name;
	public String title;
	public String icon;
	public String appPackage;
	public String spiel;
	public String blurb;
	public int type;

	/**
	 * Type-1 packages with their purchase columns. The left join keeps packages never bought, with
	 * null purchase columns, and a package with several purchases appears once per purchase.
	 */
	public static Cursor queryPaidPackages(Context context) {

		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();

		final String query = "SELECT * FROM Package JOIN (" +
				"SELECT " +
				"Denomination._id, " + 
				"Denomination.package_id, " +
				"MIN(Denomination.validity) as min_validity, " +
				"MIN(Denomination.price) as min_price" +
				" FROM Denomination GROUP BY Denomination.package_id" + 
				")" +
				" d ON Package._id=d.package_id" +
				" LEFT OUTER JOIN Purchase ON Package.name=Purchase.package_name" + 
				" WHERE type=1" +
				" ORDER BY title ASC";

		Cursor results = db.rawQuery(query, null);

		return results;
	}

	/**
	 * The inner join keeps only packages with a purchase ending after now. GROUP BY collapses
	 * several such purchases into one row per name, and rows come soonest end first; now is
	 * written into the SQL as a plain number.
	 */
	public static Cursor queryPurchasedPackages(Context context, long now) {
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();

		final String query = "SELECT * FROM Package JOIN (" +
				"SELECT " +
				"Denomination._id, " + 
				"Denomination.package_id, " +
				"MIN(Denomination.validity) as min_validity, " +
				"MIN(Denomination.price) as min_price" +
				" FROM Denomination GROUP BY Denomination.package_id" + 
				")" +
				" d ON Package._id=d.package_id" +
				" JOIN Purchase ON Purchase.package_name=Package.name" + 
				" WHERE Purchase.end>" + now +
				" GROUP BY Package.name " +
				" ORDER BY Purchase.end ASC";
		final Cursor results = db.rawQuery(query, null);

		return results;

	}

	/**
	 * Runs one query per type and merges the cursors in argument order, so the types 1, 0 list
	 * every type-1 row before any type-0 row.
	 */
	public static Cursor queryPackagesByTypes(Context context, Integer... types) {
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();

		Cursor results[] = new Cursor[types.length]; 
		for (int i=0; i<types.length; i++) {
			String condition = "type=" + types[i];
			// Purchase.end is null after the left join when no purchase matches; length(null) is
			// null and ifnull turns it into 0, so only packages never purchased pass.
			final String query = "SELECT * FROM Package JOIN (" +
					"SELECT " +
					"Denomination._id, " + 
					"Denomination.package_id, " +
					"MIN(Denomination.validity) as min_validity, " +
					"MIN(Denomination.price) as min_price" +
					" FROM Denomination GROUP BY Denomination.package_id" + 
					")" +
					" d ON Package._id=d.package_id" +
					" LEFT OUTER JOIN Purchase ON Package.name=Purchase.package_name" + 
					" WHERE " + condition + " AND ifnull(length(Purchase.end), 0) = 0" +
					" ORDER BY title ASC";

			results[i] = db.rawQuery(query, null);
		}

		MergeCursor mergeCursor = new MergeCursor(results);

		return mergeCursor;
	}

	/**
	 * Returns null, not an empty cursor, when the array is null or empty.
	 */
	public static Cursor queryPackagesByNames(Context context, String[] packageNames) {
		Cursor results = null;
		if (packageNames == null || packageNames.length < 1) {
			return results;
		}
		int count = packageNames.length;

		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();

		String condition = "Package.name = ?";
		// One placeholder per name, bound in order to packageNames; three names give "Package.name
		// = ? OR Package.name = ? OR Package.name = ?".
		for (int i=1; i<count; i++) {
			condition += " OR Package.name = ?";  
		}

		final String query = "SELECT * FROM Package JOIN (" +
				"SELECT " +
				"Denomination._id, " + 
				"Denomination.package_id, " +
				"MIN(Denomination.validity) as min_validity, " +
				"MIN(Denomination.price) as min_price" +
				" FROM Denomination GROUP BY Denomination.package_id" + 
				")" +
				" d ON Package._id=d.package_id" +
				" LEFT OUTER JOIN Purchase ON Package.name=Purchase.package_name" + 
				" WHERE " + condition +	
				" ORDER BY type ASC, title ASC";

		results = db.rawQuery(query, packageNames);		

		return results;
	}

	/**
	 * Returns null when no Package row has this id; the limit "1" reads at most one row.
	 */
	public static PackageRecord findById(Context context, int id) {
		PackageRecord pkg = new PackageRecord();
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();

		Cursor cursor = db.query("Package", null, "_id = " + id, null, null, null, null, "1");

		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
		} else {
			cursor.close();
			return null;
		}

		pkg.id = id;
		pkg.name = cursor.getString(cursor.getColumnIndex("name"));
		pkg.title = cursor.getString(cursor.getColumnIndex("title"));
		pkg.icon = cursor.getString(cursor.getColumnIndex("icon"));
		pkg.appPackage = cursor.getString(cursor.getColumnIndex("app_package"));
		pkg.spiel = cursor.getString(cursor.getColumnIndex("spiel"));
		pkg.blurb = cursor.getString(cursor.getColumnIndex("blurb"));
		pkg.type = cursor.getInt(cursor.getColumnIndex("type"));
		cursor.close();

		return pkg;
	}

	/**
	 * Has no row-count check, so the name must already exist in Package.
	 */
	public static PackageRecord findByName(Context context, String name) {
		PackageRecord pkg = new PackageRecord();
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();

		Cursor cursor = db.query("Package", null, "name = ?", new String[] { name }, null, null, null, "1");
		cursor.moveToFirst();

		pkg.id = cursor.getInt(cursor.getColumnIndex("_id"));
		pkg.name = cursor.getString(cursor.getColumnIndex("name"));
		pkg.title = cursor.getString(cursor.getColumnIndex("title"));
		pkg.icon = cursor.getString(cursor.getColumnIndex("icon"));
		pkg.appPackage = cursor.getString(cursor.getColumnIndex("app_package"));
		pkg.spiel = cursor.getString(cursor.getColumnIndex("spiel"));
		pkg.blurb = cursor.getString(cursor.getColumnIndex("blurb"));
		pkg.type = cursor.getInt(cursor.getColumnIndex("type"));
		cursor.close();

		return pkg;
	}

	/**
	 * Clears packages together with their denominations and applications; purchases stay in place.
	 */
	public static void deleteAll(SQLiteDatabase db) {
		db.delete("Package", null, null);
		Denomination.deleteAll(db);
		ApplicationDao.deleteAll(db);
	}

	/**
	 * Type-0 packages, one row per package id through GROUP BY.
	 */
	public static Cursor queryType0Packages(Context context) {
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();

		final String query = "SELECT * FROM Package JOIN (" +
				"SELECT " +
				"Denomination._id, " + 
				"Denomination.package_id, " +
				"MIN(Denomination.validity) as min_validity, " +
				"MIN(Denomination.price) as min_price" +
				" FROM Denomination GROUP BY Denomination.package_id" + 
				")" +
				" d ON Package._id=d.package_id" +
				" LEFT OUTER JOIN Purchase ON Package.name=Purchase.package_name" + 
				" WHERE type=0" +
				" GROUP BY Package._id" +
				" ORDER BY title ASC";

		Cursor results = db.rawQuery(query, null);

		return results;
	}

	/**
	 * The subquery filters to price 0 before grouping, so only packages with a free denomination
	 * appear. Of those, it keeps packages whose purchase ended at or before now or that have no
	 * purchase, with no type filter.
	 */
	public static Cursor queryExpiredFreePackages(Context context, long now) {
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();

		final String query = "SELECT * FROM Package JOIN (" +
				"SELECT " +
				"Denomination._id, " + 
				"Denomination.package_id, " +
				"MIN(Denomination.validity) as min_validity, " +
				"MIN(Denomination.price) as min_price" +
				" FROM Denomination WHERE Denomination.price=0 GROUP BY Denomination.package_id" + 
				")" +
				" d ON Package._id=d.package_id" +
				" LEFT OUTER JOIN Purchase ON Package.name=Purchase.package_name" + 
				" WHERE Purchase.end<=" + now + " OR " +
				"ifnull(length(Purchase.end), 0) = 0" +  
				" GROUP BY Package._id" +
				" ORDER BY title ASC";

		Cursor results = db.rawQuery(query, null);

		return results;
	}

	/**
	 * Application rows whose package_name equals name, each joined to the Package row that owns
	 * it.
	 */
	public static Cursor queryApplications(Context context, String name) {
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();

		final String query = "SELECT * FROM Application JOIN Package"
				+ " ON Package._id=" +
				"Application.package_id" +
				" WHERE Application.package_name = ?";

		Cursor results = db.rawQuery(query, new String[] {name});

		return results;
	}

	/**
	 * Type-0 packages with at least one price-0 denomination, one row per package, whatever their
	 * purchase state.
	 */
	public static Cursor queryFreePackages(Context context) {
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();

		final String query = "SELECT * FROM Package JOIN (" +
				"SELECT " +
				"Denomination._id, " + 
				"Denomination.package_id, " +
				"MIN(Denomination.validity) as min_validity, " +
				"MIN(Denomination.price) as min_price" +
				" FROM Denomination WHERE Denomination.price=0 GROUP BY Denomination.package_id" + 
				")" +
				" d ON Package._id=d.package_id" +
				" LEFT OUTER JOIN Purchase ON Package.name=Purchase.package_name" + 
				" WHERE type=0" +
				" GROUP BY Package._id" +  
				" ORDER BY title ASC";

		Cursor results = db.rawQuery(query, null);

		return results;
	}

	/**
	 * COUNT(*) always yields exactly one row, so moveToFirst needs no check.
	 */
	public static int countPackages(Context context) {
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();

		String query = "SELECT COUNT(*) FROM Package";
		Cursor cursor = db.rawQuery(query, null);

		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		Log.d(TAG, "count = " + count);

		return count;
	}
}
