/*
 * Runs on the splash screen's executor after each resume. A SIM serial that differs from the saved
 * one, outside airplane mode, saves the new serial, clears the registration hash and opens
 * registration. Otherwise, with no packages stored, it broadcasts a pack-get request.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.util.ConnectivityHelper;

class SimCheckTask implements Runnable {

  final SplashActivity activity;

  SimCheckTask(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    PackageManager pm = activity.getPackageManager();
    if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
      TelephonyManager tm =
          (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
      String currentSimId = tm.getSimSerialNumber();
      String oldSimId = activity.appSettings.getSimSerial();

      // A different SIM card means the registration has to be redone.
      boolean simChanged =
          (currentSimId != null && !currentSimId.equals(oldSimId))
              || (currentSimId == null && oldSimId != null);
      if (simChanged) {
        Context ctx = activity.getApplicationContext();
        // In airplane mode the change is left unrecorded, so it is detected again on the next
        // resume.
        if (!ConnectivityHelper.isAirplaneModeOn(ctx)) {
          activity.appSettings.setSimSerial(currentSimId);
          activity.appSettings.setRegHash(null);
          activity.openRegistration();
          return;
        }
      }
    }

    if (PackageRecord.countPackages(activity.getApplicationContext()) < 1) {
      Intent intent = new Intent();
      intent.setAction("ph.com.calmebex.powerapp-e-pack-get");
      activity.sendBroadcast(intent);
    }
  }
}
