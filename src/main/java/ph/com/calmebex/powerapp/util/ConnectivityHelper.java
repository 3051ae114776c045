/*
 * Static checks of device network state, read from ConnectivityManager's active network and the
 * global airplane mode setting. Each call queries the system afresh and keeps no state.
 */
package ph.com.calmebex.powerapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Network state of the device: the active network and the airplane mode setting.
 */
public class ConnectivityHelper {

	public static boolean isConnected(final Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static boolean isOnline(final Context context) {
		return isConnected(context);
	}

	public static boolean isOnMobileNetwork(final Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Checks only the network type, so a mobile network that is not yet connected also returns
		// true; isMobileDataOn adds the connected check.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isMobileDataOn(final Context context) {
		return isConnected(context) && isOnMobileNetwork(context);
	}

	public static boolean isAirplaneModeOn(final Context context) {
		// A missing setting defaults to 0 and reads as off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}
}
