/*
 * Defines a local SQLite schema of five tables and opens it through the platform's open helper,
 * under a fixed file name and version. A fresh install runs onCreate. An existing install with a
 * lower stored version runs onUpgrade, which drops every table and recreates the same schema. It
 * then clears the saved build number and sends the pack-get broadcast. Each method holds its own
 * copy of the table definitions, so a column change must be made in both.
 */
package ph.com.calmebex.powerapp.db;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ph.com.calmebex.powerapp.data.AppSettings;

class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes the open helper call onUpgrade on existing installs, and that
	 * discards every stored row, including purchases and contacts.
	 */
	private final static int DATABASE_VERSION = 8;
	
	private final static String DATABASE_NAME = "hi10_android.db";
	/**
	 * Kept for the settings reset and broadcast in onUpgrade; DbManager passes the application
	 * context here, so no activity is held.
	 */
	private Context context;
	
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.i(".util.DatabaseManager", "onCreate");
		
		// Package uses INTEGER PRIMARY KEY without AUTOINCREMENT, so an id given on insert is
		// stored as is. Its NOT NULL columns use FAIL, which stops the statement without undoing
		// rows it has already changed.
		db.execSQL("CREATE TABLE IF NOT EXISTS Package (" +
				"_id INTEGER PRIMARY KEY, " +
				"name TEXT NOT NULL ON CONFLICT FAIL, " +
				"title TEXT NOT NULL ON CONFLICT FAIL, " +
				"spiel TEXT NOT NULL ON CONFLICT FAIL, " +
				"blurb TEXT NOT NULL ON CONFLICT FAIL, " +
				"icon TEXT," +
				"type INTEGER DEFAULT 1," +
				"app_package TEXT" +
				");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS Denomination (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"package_id INTEGER NOT NULL ON CONFLICT FAIL, " +
				"price INTEGER NOT NULL ON CONFLICT FAIL, " +
				"validity INTEGER NOT NULL ON CONFLICT FAIL" +
				");");

		db.execSQL("CREATE TABLE IF NOT EXISTS Application (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"package_id INTEGER NOT NULL ON CONFLICT FAIL, " +
				"title TEXT NOT NULL ON CONFLICT FAIL, " +
				"icon_url TEXT NOT NULL ON CONFLICT FAIL, " +
				"package_name TEXT NOT NULL ON CONFLICT FAIL" +
				");");

		// package_name is unique, so there is one Purchase row per package. The INSERT OR REPLACE
		// issued by db.replace in BuyPackageCallback overrides FAIL and swaps out the old row.
		db.execSQL("CREATE TABLE IF NOT EXISTS Purchase (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"package_name TEXT NOT NULL UNIQUE ON CONFLICT FAIL, " +
				"start INTEGER NOT NULL ON CONFLICT FAIL, " +
				"end INTEGER NOT NULL ON CONFLICT FAIL" +
				");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS Contact (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"name TEXT, " +
				"number TEXT NOT NULL UNIQUE" +
				");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.i(".util.DatabaseManager", "onUpgrade");
		
		db.execSQL("DROP TABLE IF EXISTS Package");
		db.execSQL("DROP TABLE IF EXISTS Denomination");
		db.execSQL("DROP TABLE IF EXISTS Application");
		db.execSQL("DROP TABLE IF EXISTS Purchase");
		db.execSQL("DROP TABLE IF EXISTS Contact");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS Package (" +
				"_id INTEGER PRIMARY KEY, " +
				"name TEXT NOT NULL ON CONFLICT FAIL, " +
				"title TEXT NOT NULL ON CONFLICT FAIL, " +
				"spiel TEXT NOT NULL ON CONFLICT FAIL, " +
				"blurb TEXT NOT NULL ON CONFLICT FAIL, " +
				"icon TEXT," +
				"type INTEGER DEFAULT 1," +
				"app_package TEXT" +
				");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS Denomination (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"package_id INTEGER NOT NULL ON CONFLICT FAIL, " +
				"price INTEGER NOT NULL ON CONFLICT FAIL, " +
				"validity INTEGER NOT NULL ON CONFLICT FAIL" +
				");");

		db.execSQL("CREATE TABLE IF NOT EXISTS Application (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"package_id INTEGER NOT NULL ON CONFLICT FAIL, " +
				"title TEXT NOT NULL ON CONFLICT FAIL, " +
				"icon_url TEXT NOT NULL ON CONFLICT FAIL, " +
				"package_name TEXT NOT NULL ON CONFLICT FAIL" +
				");");

		db.execSQL("CREATE TABLE IF NOT EXISTS Purchase (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"package_name TEXT NOT NULL UNIQUE ON CONFLICT FAIL, " +
				"start INTEGER NOT NULL ON CONFLICT FAIL, " +
				"end INTEGER NOT NULL ON CONFLICT FAIL" +
				");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS Contact (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"name TEXT, " +
				"number TEXT NOT NULL UNIQUE" +
				");");
		
		// Clears the saved build number along with the dropped tables; ApiClient.refreshPackages
		// leaves build_number out of its query when it is passed null.
		AppSettings.prefs(context).setBuildNumber(null);
		
		Intent i = new Intent();
		i.setAction("ph.com.calmebex.powerapp-e-pack-get");
		context.sendBroadcast(i);
	}
}
