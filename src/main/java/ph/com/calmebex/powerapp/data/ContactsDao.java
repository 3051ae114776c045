/*
 * Copies phone entries from the device contacts into the local Contact table and searches that
 * table, normalizing numbers along the way. syncContacts reads each phone row, rewrites it with
 * toInternationalFormat, filters it with regexes run on digitsOnly of that result, and upserts the
 * survivors in one transaction. searchContacts then matches typed text against the stored names
 * and numbers. The other static helpers reformat or test number strings and keep no state.
 */
package ph.com.calmebex.powerapp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ph.com.calmebex.powerapp.db.DbManager;

public class ContactsDao implements Serializable {
	private static final String TAG = ContactsDao.class.getName();

	public static Cursor searchContacts(Context context, String query) {
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();
		String selection = "";

		ArrayList<String> args = new ArrayList<String>();

		// A null or empty query leaves the selection blank with no arguments, so every contact is
		// returned. Each space-separated token must match a name start, a later word start in the
		// name, or a number start with plus signs dropped, and tokens are joined with AND.
		// Consecutive spaces yield empty tokens whose patterns match any row.
		if(query != null && query.length() > 0) {
			// split with space
			String[] tokens = query.split(" ");

			if (tokens.length > 1) {
				String[] selections = new String[tokens.length];
				for (int i = 0; i < selections.length; i++) {
					selections[i] = "(name LIKE ? OR name LIKE ? OR number LIKE ?)";
					args.add(tokens[i] + "%");
					args.add("% " + tokens[i] + "%");
					args.add(tokens[i].replace("+", "") + "%");
				}

				selection += TextUtils.join(" AND ", selections);
			} else {
				selection += "(name LIKE ? OR name LIKE ? OR number LIKE ?)";
				// A single term starting with 09 has its leading 0 swapped for 63 to fit stored
				// numbers, e.g. 0917 becomes 63917; the name patterns use the converted text too.
				if (query.startsWith("09") == true) {
					String converted = query.replaceFirst("^0", "63");
					args.add(converted + "%");
					args.add("% " + converted + "%");
					args.add(converted.replace("+", "") + "%");
				} else {
					args.add(query + "%");
					args.add("% " + query + "%");
					args.add(query.replace("+", "") + "%");

				}
			}
		}

		String[] argsArray = new String[args.size()];
		args.toArray(argsArray);

		return db.query("Contact", new String[] { "name", "number", "_id" }, selection, argsArray, null, null, "name COLLATE NOCASE ASC");
	}

	public static Boolean syncContacts(Context context) {
		SQLiteDatabase db = DbManager.getInstance(context).getDatabase();
		Boolean result = false;

		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID }, null, null, null);

		Pattern pattern = Pattern.compile("^[0-9+ ()-][0-9 ()-]+$");

		Pattern pattern_ph = Pattern.compile("(63|0)((81(2|3))|(9("
				+ "07|08|09|10|12|18|19"
				+ "|20|21|28|29|30|39|46|47|48"
				+ "|49|99|8|98)))[0-9]{7,7}");

		Pattern pattern_ext = Pattern.compile("(63|0)9(22|23|32|31|33|42|43|25)[0-9]{7,7}");

		String phoneNumber = null;
		String displayName = null;
		String sNumber = null;
		String contactId = null;

		// setTransactionSuccessful is reached only when every row is processed. Any exception,
		// such as a null cursor or a null number reaching the matchers, is caught, endTransaction
		// rolls the transaction back, and false is returned.
		try {
			db.beginTransaction();
			while (cursor.moveToNext())
			{
				Log.d(TAG, "DB: number = " + sNumber
						+ " name = " + displayName + " contactId = " + contactId);

				phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

				sNumber = toInternationalFormat(phoneNumber);

				Matcher matcher = pattern.matcher(phoneNumber);
				// The prefix patterns run on the digits of the international form.
				// Each needs a 63 or 0 prefix and exactly seven trailing digits.
				Matcher matcher_ph = pattern_ph.matcher(digitsOnly(sNumber));
				Matcher matcher_ext = pattern_ext.matcher(digitsOnly(sNumber));

				// The raw number must also pass the shape check: a digit, plus, space, parenthesis
				// or dash first, then at least one more such character, with no further plus.
				Boolean isPhNumber = matcher.matches() && (matcher_ph.matches()||matcher_ext.matches());

				if(!isPhNumber) {
					continue;
				} else {
					ContentValues values = new ContentValues();
					values.put("name", displayName);
					values.put("number", sNumber);
					values.put("_id", contactId);
					db.insertWithOnConflict("Contact", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
			db.setTransactionSuccessful();
			result = true;
		} catch(Exception ex) {
			ex.printStackTrace();
			result = false;
		} finally {
			db.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Splits on commas and rewrites each piece of 11 or more characters that starts with 09 or
	 * 00639 so it starts with 639, e.g. 09171234567 becomes 639171234567. Shorter pieces and other
	 * prefixes, such as a leading plus, are left alone.
	 */
	public static String toInternationalFormat(String str) {
		if(str == null) {
			return null;
		}

		String[] result = str.split(",");

		for(int i = 0; i < result.length; i++) {
			if(result[i].length() >= 11) {
				result[i] = result[i].replaceFirst("^09", "639");
				result[i] = result[i].replaceFirst("^639", "639");
				result[i] = result[i].replaceFirst("^00639", "639");
			}
		}

		return TextUtils.join(",", result);
	}

	/**
	 * Each comma-separated piece of 11 or more characters becomes a plus followed by its digits
	 * only, e.g. 0917-123-4567 gives +09171234567. No prefix is converted.
	 */
	public static String toPlusFormat(String str) {
		if(str == null) {
			return null;
		}

		String[] result = str.split(",");

		for(int i = 0; i < result.length; i++) {
			if(result[i].length() >= 11) {
				result[i] = "+" + digitsOnly(result[i]);
			}
		}

		return TextUtils.join(",", result);
	}

	/**
	 * Keeps only the characters 0 to 9, in order; a null argument throws NullPointerException.
	 */
	public static String digitsOnly(String str) {
		String digitsOnly = "";
		String digits = "0123456789";
		char c;

		for(int i = 0; i < str.length(); i++){
			c = str.charAt(i);
			if(digits.indexOf(c) >= 0) {
				digitsOnly += str.charAt(i);
			}
		}

		return digitsOnly;
	}

	/**
	 * The whole string must be digits after its first plus is removed, and the original must be
	 * longer than 7 characters: +1234567 passes, 1234567 does not.
	 */
	public static boolean isNumeric(String str) {
		String stripped = str.replaceFirst("\\+", "");
		return (str.length() > 7 && TextUtils.isDigitsOnly(stripped));
	}

	public static boolean isPhilippineMobile(String str) {
		return (isNumeric(str) && (str.startsWith("63") || str.startsWith("09") || str.startsWith("+63")));
	}
}
