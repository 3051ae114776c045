/*
 * Processes the user-packages response. It acts on a status code in the body, then stores update
 * info, a flag, a server clock offset and the active plans. Each part has its own try block, so a
 * missing part does not stop the rest. The plans replace all Purchase rows before
 * prefs.refreshPurchases runs. An unreadable body triggers another request up to the retry limit,
 * and an acknowledgement is sent at the end of onSuccess.
 */
package ph.com.calmebex.powerapp.net;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.db.DbManager;
import ph.com.calmebex.powerapp.data.Purchase;

public class UserPacksHandler extends BaseCallback {
	private static final String TAG = UserPacksHandler.class.getName();
	/**
	 * This is static, so the new handler created in the retry path counts against the same limit
	 * of three as the one that created it. A body that parses starts the count again.
	 */
	private static int retryCount = 0;

	public UserPacksHandler(Context context) {
		super(context);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onSuccess(int statusCode, String content) {
		try {
			Log.d(TAG, "onSuccess: " + content);
			JSONObject jResponse = new JSONObject(content);

			// A 403 clears the stored registration hash and broadcasts a reset, a 408 is ignored,
			// and any other code shows the response text if present. A non-integer code throws
			// into the retry path.
			if (jResponse.has("http_response")) {
				switch (jResponse.getInt("http_response")) {
					case 403:
						prefs.setRegHash(null);

						Intent i = new Intent();
						i.setAction("ph.com.calmebex.powerapp-e-reg-reset");
						context.sendBroadcast(i);

						break;

					case 408:
						break;

					default:
						if (jResponse.has("response")) {
							showAlert(jResponse.getString("response"));
						}
						break;
				}
			}

			try {
				JSONObject response = jResponse.getJSONObject("response");
				try {
					JSONObject misc = response.getJSONObject("misc");
					String versionMsg = misc.getString("version_msg");
					String freeBoostUrl = misc.getString("free_boost_url");
					int oldVersion = prefs.getUpdateVersion();
					int latestVersion = misc.getInt("latest_version");
					boolean required = misc.getBoolean("required");

					prefs.setUpdateMessage(versionMsg);
					prefs.setUpdateUrl(freeBoostUrl);
					prefs.setUpdateVersion(latestVersion);
					prefs.setUpdateRequired(required);

					// The stored values are always overwritten, but setUpdateShown(true) runs only
					// when latest_version differs from the stored one.
					if (oldVersion != latestVersion) {
						prefs.setUpdateShown(true);
					}

					Intent i = new Intent();
					i.setAction("ph.com.calmebex.powerapp-e-update-check");
					context.sendBroadcast(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					int in_apn = response.getInt("in_apn");
					prefs.setInApn(in_apn > 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				//calculate time diff and store
				try {
					// curr_time is in seconds, so it is multiplied by 1000 to match Date
					// milliseconds.
					long serverTime = Long.valueOf(response.getString("curr_time")) * 1000;
					long localTime = new Date().getTime();

					prefs.saveServerTimeDelta(localTime, serverTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					JSONArray packages = response.getJSONArray("plans");
					int packageCount = packages.length();
					SQLiteDatabase database = DbManager.getInstance(context.getApplicationContext()).getDatabase();
					// Stored purchases and pending flags are dropped first, so plans absent from
					// this response vanish locally.
					Purchase.deleteAll(database);
					prefs.clearPendingFlags();
					database.beginTransaction();
					for (int i = 0; i < packageCount; i++) {
						// A plan with a missing field or a non-numeric time is skipped on its own.
						// Its times are converted from seconds to milliseconds, and its name is
						// upper-cased in the default locale, which the lint suppression permits.
						try {
							JSONObject pack = packages.getJSONObject(i);
							String name = pack.getString("plan").toUpperCase();
							long startDate = Long.valueOf(pack.getString("start_time")) * 1000;
							long endDate = Long.valueOf(pack.getString("end_time")) * 1000;

							ContentValues values = new ContentValues();
							values.put("package_name", name);
							values.put("end", endDate);
							values.put("start", startDate);

							database.replace("Purchase", null, values);
						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
						}
					}
					database.setTransactionSuccessful();
					database.endTransaction();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			prefs.refreshPurchases();
			retryCount = 0;
		} catch (JSONException e) {
			e.printStackTrace();

			// auto-retry up to three times
			if (retryCount < 3) {
				ApiClient.getUserPackages(prefs.appVersionCode(), prefs.getRegHash(),
						new UserPacksHandler(context));

				retryCount++;
			}
			else {
				showAlert(context.getString(R.string.err_invalid));
			}
		}

		ApiClient.sendAck(prefs.appVersionCode(), prefs.getRegHash());
	}

	@Override
	public void onFailure(Throwable error, String content) {

		// Failures are only logged; there is no retry, broadcast or acknowledgement.
		Log.d(TAG, "GetUserPacks error");
		error.printStackTrace();
	}
}
