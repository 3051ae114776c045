/*
 * Keeps the app's settings in a Preferences store behind one shared instance, and turns active
 * purchases from the local database into Countdown entries. refreshPurchases rebuilds the
 * countdown map from PackageRecord and Purchase queries, using a clock shifted by the stored
 * server-time delta. It then deletes expired purchases and broadcasts an update, plus a second
 * broadcast when any package has under a minute left. getCountdown reads that map, so it returns
 * null until refreshPurchases has run. launchApp uses the boost countdown and a stored message to
 * choose between launching an app, showing a dialog and opening a store page.
 */
package ph.com.calmebex.powerapp.data;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.util.ConnectivityHelper;
import ph.com.calmebex.powerapp.util.Preferences;
import ph.com.calmebex.powerapp.ui.dialog.AlertDialogFragment;

public class AppSettings {

	private static final String MIN_VERSION = "min_version";

	// This variable is used to adjust client-time to server-time
	private static final String SERVER_TIME_DELTA = "server_time_delta";

	private static final String BUILD_NUMBER = "build_number";
	/**
	 * Suffix that turns an ipc key into its pending-flag key, e.g. "sync" becomes "sync-pending".
	 */
	private static final String PENDING = "-pending";

	/**
	 * Package name to Countdown; null before the first refreshPurchases and cleared and refilled
	 * on each later call.
	 */
	private HashMap countdowns = null;

	private Context context = null;
	private Preferences prefs = null;
	private static AppSettings instance = null;

	private AppSettings(Context context) {
		this.context  = context;
		prefs = Preferences.getInstance(this.context);
	}

	/**
	 * Creates the single instance on first call; synchronized so that concurrent first calls build
	 * only one. The instance keeps the application context rather than the caller's, because it is
	 * held in a static field beyond the caller's lifetime.
	 */
	public static synchronized AppSettings prefs(Context context) {
		if (instance == null) {
			instance = new AppSettings(context.getApplicationContext());
		}

		return instance;
	}

	private int readInt(String key, int defaultValue) {
		return prefs.readInt(key, defaultValue);
	}

	private long readLong(String key, long defaultValue) {
		return prefs.readLong(key, defaultValue);
	}

	private String readString(String key, String defaultValue) {
		return prefs.readString(key, defaultValue);
	}

	private void writeInt(String key, int value) {
		prefs.writeInt(key, value);
	}

	private void writeLong(String key, long value) {
		prefs.writeLong(key, value);
	}

	private void writeString(String key, String value) {
		prefs.writeString(key, value);
	}

	private boolean readBoolean(String key, boolean def) {
		return prefs.readBoolean(key, def);
	}

	private void writeBoolean(String key, boolean value) {
		prefs.writeBoolean(key, value);
	}

	public void setMinVersion(int value) {
		writeInt(MIN_VERSION, value);
	}

	/**
	 * Stores server minus local, e.g. local 1000 and server 1500 give a delta of 500.
	 */
	public void saveServerTimeDelta(long localTime, long serverTime) {
		long delta = serverTime - localTime;
		writeLong(SERVER_TIME_DELTA, delta);
	}

	/**
	 * With a delta of 500, a local 2000 becomes 2500; until a delta is saved, the default 0 leaves
	 * the time unchanged.
	 */
	public long adjustToServerTime(long localTime) {
		return readLong(SERVER_TIME_DELTA, 0) + localTime;
	}

	/**
	 * Returns the installed version code as text, or "1" if the package lookup fails.
	 */
	public String appVersionCode() {
		String versionCode = "1";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * Builds a Countdown for one purchase window and stores it under name, replacing any entry
	 * with that name. It returns true when end - now is below 60000 ms, i.e. both hours and
	 * minutes are 0.
	 */
	private boolean putCountdown(int id, String name, String title, int type, long start, long end, long now) {

		int total = (int)(end - start);
		int remaining = (int)(total - (now - start));
		long delta = end - now;
		// Example: a delta of 5,430,000 ms gives hours 1 and minutes 1,830,000 / 60,000 = 30, so
		// the text reads "remaining: 01:30".
		int hours = (int)(delta / (1000 * 60 * 60));
		int minutes = (int)((delta % (1000 * 60 * 60)) / (1000 * 60));

		String hourMinute = "remaining: ";
		if (hours < 10) hourMinute += "0";
		hourMinute += hours + ":";
		if (minutes < 10) hourMinute += "0";
		hourMinute += minutes;

		Countdown countdown = new Countdown();
		countdown.packageId = id;
		countdown.packageName = name;
		countdown.title = title;
		countdown.remainingTime = remaining;
		countdown.totalTime = total;
		countdown.remainingText = hours < 1 && minutes < 1 ? "a few seconds left" : hourMinute;
		// Fraction of the window still left, falling toward 0 at the end; e.g. total 7,200,000 and
		// remaining 1,800,000 give 0.25.
		countdown.progress = (remaining / (float)total) ;

		countdowns.put(name, countdown);
		return hours < 1 && minutes < 1;
	}

	/**
	 * Clears the map first, so purchases that the query no longer returns lose their countdown. A
	 * single server-adjusted now serves the query, every countdown and the delete, so all of them
	 * agree on which purchases are active.
	 */
	public void refreshPurchases() {

		if (countdowns == null) {
			countdowns = new HashMap();
		} else {
			countdowns.clear();
		}

		long now = adjustToServerTime(new Date().getTime());
		// Returns only packages whose purchase ends after now, one row per package, so each delta
		// passed on is positive.
		Cursor paid = PackageRecord.queryPurchasedPackages(context, now);
		boolean critical = false;
		if (paid != null) {
			// The first column of each row becomes the id, and a single package under a minute
			// marks the whole refresh as critical.
			while (paid.moveToNext()) {
				// putCountdown will return true if less than a minute is left.
				if (putCountdown(paid.getInt(0), 
						paid.getString(paid.getColumnIndex("name")),
						paid.getString(paid.getColumnIndex("title")),
						paid.getInt(paid.getColumnIndex("type")),
						paid.getLong(paid.getColumnIndex("start")), 
						paid.getLong(paid.getColumnIndex("end")), 
						now)
						) critical = true;
			}
			paid.close();
		}

		// Removes purchases ending at or before now, which the query above already excluded.
		Purchase.deleteExpired(context, now);		

		final String BOOST_PKG = "SPEEDBOOST";
		// The boost is read straight from Purchase and stored under the fixed key "SPEEDBOOST",
		// the key launchApp reads it back by.
		Purchase speedboostPurchase = Purchase.findActivePurchase(context, BOOST_PKG, now);

		if (speedboostPurchase != null) {
			if (putCountdown(123456, BOOST_PKG, "BOOST", 1, speedboostPurchase.start, speedboostPurchase.end, now)) critical = true;
		}

		Intent update = new Intent();
		update.setAction("ph.com.calmebex.powerapp-e-update");
		context.sendBroadcast(update);

		if (critical) {
			Intent criticalUpdate = new Intent();
			criticalUpdate.setAction("ph.com.calmebex.powerapp-e-critical_update");
			context.sendBroadcast(criticalUpdate);
		}
	}

	public Countdown getCountdown(String name) {
		if (countdowns == null) {
			return null;
		} else {
			return (Countdown)countdowns.get(name);
		}
	}

	/**
	 * Starts the installed app through its launch intent. If no launch intent exists, a non-empty
	 * not-available message replaces the store page when no boost countdown exists and the device
	 * is on mobile data. In every other case the store listing opens. Activities start from the
	 * caller's context, while connectivity checks use the stored application context.
	 */
	public void launchApp(Context context, FragmentManager fm, String packageName) {
		Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);

		if (i != null) {
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			context.startActivity(i);
		} else {
			Countdown speedboost = getCountdown("SPEEDBOOST");

			// Without an active boost on a restricted connection, show the configured message instead of the store
			if (speedboost == null && ConnectivityHelper.isConnected(this.context) && ConnectivityHelper.isOnMobileNetwork(this.context)) {
				String msg = getAppNotAvailMsg();
				if (!TextUtils.isEmpty(msg)) {
					if (fm != null) {
						AlertDialogFragment alert = AlertDialogFragment.newInstance(context.getString(R.string.app_name), msg);
						// commitAllowingStateLoss adds the dialog even after the host has saved
						// its state, where a plain commit would throw.
						fm.beginTransaction().add(alert, null).commitAllowingStateLoss();	
					}
					// Returns even when fm is null, so the store page does not open while a
					// message is configured.
					return;
				}
			}

			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException anfe) {
				// Used when no app handles the store scheme: the same listing, opened as a web
				// page.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));					
			}
		}
	}

	public void setUpdateMessage(String message) {
		prefs.writeString("update-message", message);
	}

	public String getUpdateMessage() {
		return prefs.readString("update-message", null);
	}

	public void setUpdateVersion(int version) {
		prefs.writeInt("update-version", version);
	}

	public int getUpdateVersion() {
		return prefs.readInt("update-version", 0);
	}

	public void setUpdateRequired(boolean required) {
		prefs.writeBoolean("update-required", required);
	}

	public boolean isUpdateRequired() {
		// Defaults to true when never written, as does isUpdateShown.
		return prefs.readBoolean("update-required", true);
	}

	public void setUpdateShown(boolean shown) {
		prefs.writeBoolean("update-show", shown);
	}

	public boolean isUpdateShown() {
		return prefs.readBoolean("update-show", true);
	}

	public void setBuildNumber(String buildNumber) {
		writeString(BUILD_NUMBER, buildNumber);
	}

	public String getBuildNumber() {
		return readString(BUILD_NUMBER, null);
	}

	public void setUpdateUrl(String url) {
		prefs.writeString("update-url", url);
	}

	public String getUpdateUrl() {
		return prefs.readString("update-url", null);
	}

	/**
	 * A null or empty hash also clears the build number before it is written.
	 */
	public void setRegHash(String hash) {
		if (TextUtils.isEmpty(hash)) {
			setBuildNumber(null);
		}
		writeString("reg_hash", hash);
	}

	public String getRegHash() {
		return readString("reg_hash", null);
	}

	/**
	 * True only when no hash is stored at all.
	 */
	public boolean isUnregistered() {
		return getRegHash() == null;
	}

	public void setPbContent(String content) {
		writeString("p-b-content", content);
	}

	public String getPbContent() {
		return readString("p-b-content", null);
	}

	public boolean isPending(String ipcKey) {
		return readBoolean(ipcKey + PENDING, false);
	}

	public void setPending(String ipcKey, boolean isPending) {
		writeBoolean(ipcKey + PENDING, isPending);
	}

	/**
	 * Writes false to every stored pending flag. Removing the suffix and letting setPending add it
	 * back targets the same key, e.g. "sync-pending" to "sync" to "sync-pending". The keys are set
	 * to false, not removed.
	 */
	public void clearPendingFlags() {
		Set<Map.Entry<String, ?>> all = prefs.getAll().entrySet();
		Iterator<Map.Entry<String, ?>> i = all.iterator();
		while (i.hasNext()) {
			String key = i.next().getKey();
			if (key.endsWith(PENDING)) {
				setPending(key.replace(PENDING, ""), false);
			}
		}
	}

	public String getAppNotAvailMsg() {
		return readString("app_not_avail_msg", null);
	}

	public void setAppNotAvailMsg(String msg) {
		writeString("app_not_avail_msg", msg);
	}

	public void setLastUpdate(long lastUpdate) {
		writeLong("last_update", lastUpdate);
	}

	public long getLastUpdate() {
		return readLong("last_update", 0);
	}

	public void setFreeTextCount(int freeTextCount) {
		writeInt("free-text-count", freeTextCount);
	}

	public int getFreeTextCount() {
		return readInt("free-text-count", 50);
	}

	public void setMaxFreeTextCount(int maxFreeTextCount) {
		writeInt("max-free-text-count", maxFreeTextCount);
	}

	public int getMaxFreeTextCount() {
		return readInt("max-free-text-count", 50);
	}

	public void setMqttEnabled(boolean isMqttEnabled) {
		writeBoolean("is_mqtt_enabled", isMqttEnabled);
	}

	public boolean isMqttEnabled() {
		return readBoolean("is_mqtt_enabled", false);
	}

	public void setScreenDensity(int screenDensity) {
		writeInt("screen_density", screenDensity);
	}

	public int getScreenDensity() {
		return readInt("screen_density", 240);
	}

	public void setPackOrder(ArrayList order) {
		prefs.writeList("pack_order", order);
	}

	public ArrayList getPackOrder() {
		// Returns a new empty list when no order is stored.
		return prefs.readList("pack_order", new ArrayList());
	}

	public boolean isCacheFront() {
		return prefs.readBoolean("cachefront", false);
	}

	public void setInApn(boolean inApn) {
		writeBoolean("in_apn", inApn);
	}

	public boolean isInApn() {
		return readBoolean("in_apn", false);
	}

	public void setPhone(String phone) {
		writeString("phone", phone);
	}

	public String getPhone() {
		return readString("phone", null);
	}

	public void setSimSerial(String simSerial) {
		writeString("sim_serial", simSerial);
	}

	public String getSimSerial() {
		return readString("sim_serial", null);
	}

	public void setCarrier(String carrier) {
		writeString("carrier", carrier);
	}

	/**
	 * Falls back to a fixed carrier name when none was saved.
	 */
	public String getCarrier() {
		return readString("carrier", "PH_SMART");
	}
}
