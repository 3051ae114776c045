/*
 * Lazily creates one helper per process from the application context, so no activity is retained,
 * and returns that helper's writable database on each call.
 */
package ph.com.calmebex.powerapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbManager {

	private static DbManager instance = null;
	
	private DatabaseHelper helper = null;
	
	private DbManager(Context context) {
		helper = new DatabaseHelper(context);
	}
	
	public static synchronized DbManager getInstance(Context context) {
		
		if (instance == null)
			instance = new DbManager(context.getApplicationContext());
		
		return instance;
	}
	
	public SQLiteDatabase getDatabase() {
		
		return helper.getWritableDatabase();
	}
}
