/*
 * Reads and clears rows of the Application table through the database held by DbManager; the
 * caller owns the returned cursor and must close it.
 */
package ph.com.calmebex.powerapp.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ph.com.calmebex.powerapp.db.DbManager;

public class ApplicationDao {
	public static Cursor queryByPackageId(Context context, int packageId) {
		SQLiteDatabase database = DbManager.getInstance(context).getDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM Application WHERE package_id = " + packageId + ";", null);
		return cursor;
	}

	public static void deleteAll(SQLiteDatabase database) {
		// A null where clause deletes every row.
		database.delete("Application", null, null);
	}
}
