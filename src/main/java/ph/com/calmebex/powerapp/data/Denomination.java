/*
 * Holds a package price and duration and turns them into display text, and reads or clears
 * Denomination rows through DbManager's database. Both text methods apply the same
 * integer-division thresholds to durationSeconds.
 */
package ph.com.calmebex.powerapp.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.Locale;

import ph.com.calmebex.powerapp.db.DbManager;

public class Denomination implements Serializable {
	public int packageId;
	public int price;
	public int durationSeconds;

	public Denomination() {

	}

	public static Cursor queryByPackageId(Context context, int packageId) {
		SQLiteDatabase database = DbManager.getInstance(context).getDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM Denomination WHERE package_id = " + packageId + ";", null);
		return cursor;
	}

	public static void deleteAll(SQLiteDatabase database) {
		database.delete("Denomination", null, null);
	}

	public String getDurationLabel() {
		String duration;

		// Truncating division picks the unit. Two or more days gives N DAYS, 86400 to 172799
		// seconds gives 24 HRS, then come hours and then minutes. Anything under 120 seconds,
		// including zero or negative values, falls to 1 MIN. E.g. 7200 gives 2 HRS.
		if (durationSeconds/86400 > 1) {
			// more than 1 day
			duration = durationSeconds/86400 + " days";
		} else if (durationSeconds/86400 > 0) {
			// 1 day
			duration = "24 hrs";
		} else if (durationSeconds/3600 > 1) {
			duration = durationSeconds/3600 + " hrs";
		} else if (durationSeconds/3600 > 0) {
			duration = "1 hour";
		} else if (durationSeconds/60 > 1) {
			duration = durationSeconds/60 + " mins";
		} else {
			duration = "1 min";
		}

		return duration.toUpperCase(Locale.ENGLISH);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		// A zero or negative price prints FREE. E.g. price 50 with 259200 seconds gives P50 for 3
		// days. The units follow getDurationLabel's thresholds but are spelled out in lower case.
		if (price > 0) {
			builder.append("P");
			builder.append(price);
		} else  {
			builder.append("FREE");
		}

		builder.append(" for ");
		if (durationSeconds/86400 > 1) {
			// more than 1 day
			builder.append(durationSeconds/86400);
			builder.append(" days");
		} else if (durationSeconds/86400 > 0) {
			// 1 day
			builder.append("1 day");
		} else if (durationSeconds/3600 > 1) {
			builder.append(durationSeconds/3600);
			builder.append(" hours");
		} else if (durationSeconds/3600 > 0) {
			builder.append("1 hour");
		} else if (durationSeconds/60 > 1) {
			builder.append(durationSeconds/60);
			builder.append(" minutes");
		} else {
			builder.append("1 minute");
		}

		return builder.toString();
	}
}
