/*
 * Reads and deletes rows of the Purchase table, each holding a package name with start and end
 * times in the units of the now values passed in. A purchase is active when its end is after now.
 * deleteExpired removes all the others, so a purchase ending exactly at now counts as expired.
 */
package ph.com.calmebex.powerapp.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ph.com.calmebex.powerapp.db.DbManager;

public class Purchase {
	public long start;
	public long end;
	public String packageName;

	/**
	 * Returns the first active row for the name, or null when none exists.
	 */
	public static Purchase findActivePurchase(Context context, String packageName, long now) {
		Purchase p = null;
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();
		Cursor cursor = db.query("Purchase", null, "package_name=? AND end>" + now, new String[] { packageName }, null, null, null, "1");

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			p = new Purchase();
			p.packageName = packageName;
			p.start = cursor.getLong(cursor.getColumnIndex("start"));
			p.end = cursor.getLong(cursor.getColumnIndex("end"));
		}
		cursor.close();

		return p;
	}

	public static void deleteExpired(Context context, long now) {
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();
		db.delete("Purchase", "end<=" + now, null);
	}

	public static void deleteAll(SQLiteDatabase db) {
		db.delete("Purchase", null, null);
	}
}
