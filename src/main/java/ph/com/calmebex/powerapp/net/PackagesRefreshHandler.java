/*
 * Turns a packages response into local data. When its http_response is 200, the Package rows and
 * their Denomination and Application child rows are rebuilt inside one SQLite transaction. The
 * settings sent alongside them are then written to prefs, and the handler broadcasts an
 * MQTT-enable action and then pack-get-ok. A JSON or SQL error, or any other http_response, ends
 * in a pack-get-failed broadcast instead. Settings are written only after the transaction has
 * ended, so a failed rebuild stores none of them.
 */
package ph.com.calmebex.powerapp.net;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.db.DbManager;

/**
 * Applies the packages response: replaces the Package, Denomination and Application rows in one
 * transaction and stores the settings sent with them.
 */
public class PackagesRefreshHandler extends BaseCallback {
	private static final String TAG = PackagesRefreshHandler.class.getName();

	public PackagesRefreshHandler(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		try {
			JSONObject jResponse = new JSONObject(content);
			// Any other value falls through to the failure path at the end, the same as a parse
			// error.
			if (jResponse.getInt("http_response") == 200) {
				JSONObject response = jResponse.getJSONObject("response");
				JSONArray packages = response.getJSONArray("packages");
				SQLiteDatabase database = DbManager.getInstance(context.getApplicationContext()).getDatabase();
				// If any insert or JSON read below throws, setTransactionSuccessful is skipped, so
				// endTransaction rolls everything back, including the delete, and the old rows
				// stay.
				database.beginTransaction();
				try {
					PackageRecord.deleteAll(database);
					for (int i = 0; i < packages.length(); i++) {
						JSONObject pack = packages.getJSONObject(i);
						// insertOrThrow turns a rejected row into an SQLException, which aborts
						// the whole rebuild instead of silently skipping that row.
						database.insertOrThrow("Package", null, row(pack, null, "_id", "name", "title", "spiel", "blurb", "icon", "type", "app_package"));
						JSONArray denominations = pack.getJSONArray("denominations");
						for (int j = 0; j < denominations.length(); j++) {
							// Each child row is linked to its package through package_id, copied
							// from the package's _id string.
							database.insertOrThrow("Denomination", null, row(denominations.getJSONObject(j), pack.getString("_id"), "price", "validity"));
						}
						JSONArray applications = pack.getJSONArray("applications");
						for (int j = 0; j < applications.length(); j++) {
							database.insertOrThrow("Application", null, row(applications.getJSONObject(j), pack.getString("_id"), "title", "icon_url", "package_name"));
						}
					}
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}

				prefs.setPbContent(response.getString("pb_content"));
				prefs.setAppNotAvailMsg(response.getString("app_not_avail_msg"));
				// From here on, a missing key still reaches the failure broadcast, but the rows
				// above are already committed.
				prefs.setMinVersion(response.getInt("min_version"));
				JSONArray order = response.getJSONArray("pack_order");
				// Entries are copied one by one into a list of ints in their received order; for
				// example, [3,1,2] is stored as 3, 1, 2.
				ArrayList<Integer> packOrder = new ArrayList<Integer>();
				for (int i = 0; i < order.length(); i++) {
					packOrder.add(order.getInt(i));
				}
				prefs.setPackOrder(packOrder);
				prefs.setMqttEnabled(response.getBoolean("is_mqtt_enabled"));
				// Sent after the flag is stored, so receivers that read the setting see the new
				// value.
				broadcast("ph.com.calmebex.powerapp-e-mqtt-enable");
				prefs.setBuildNumber(response.getString("build_number"));

				prefs.refreshPurchases();
				broadcast("ph.com.calmebex.powerapp-e-pack-get-ok");
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached on a non-200 http_response or a caught exception; the raw body is logged to help
		// diagnose it.
		Log.d(TAG, "packages refresh failed: " + content);
		broadcast("ph.com.calmebex.powerapp-e-pack-get-failed");
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// A transport failure gives the same failed broadcast as a bad response, and no data is
		// changed.
		error.printStackTrace();
		broadcast("ph.com.calmebex.powerapp-e-pack-get-failed");
	}

	/**
	 * One row from the object's fields named like the columns, with package_id when given.
	 */
	private static ContentValues row(JSONObject json, String packageId, String... columns) throws JSONException {
		// JSON null, or a key that is absent, becomes SQL NULL because isNull is true for both.
		// Any other value is stored as text through getString, so a price of 50 becomes "50".
		ContentValues values = new ContentValues();
		// Only child tables pass a package id; Package rows pass null and get no package_id
		// column.
		if (packageId != null) {
			values.put("package_id", packageId);
		}
		for (String column : columns) {
			values.put(column, json.isNull(column) ? null : json.getString(column));
		}
		return values;
	}

	private void broadcast(String action) {
		// The intent carries only an action, with no extras.
		Intent i = new Intent();
		i.setAction(action);
		context.sendBroadcast(i);
	}
}
