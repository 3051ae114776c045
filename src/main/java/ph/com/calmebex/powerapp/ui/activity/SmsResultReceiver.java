/*
 * Reacts on the main screen to SMS result broadcasts: each one first hides the progress dialog,
 * then success stores and announces the free text count, a failure flagged open_error announces
 * the daily limit, and an update action redraws the count.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SmsResultReceiver extends BroadcastReceiver {

  final MainActivity activity;

  SmsResultReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.hideProgress();

    String action = intent.getAction();
    Log.d(MainActivity.tag, "BroadcastReceiver onReceive action: " + action);

    if ((action.equals("ph.com.calmebex.powerapp-e-sms-ok"))) {
      Log.d(MainActivity.tag, "BroadcastReceiver action: " + action + " free text success");

      // If the broadcast carries no count, the stored count less one is used, e.g. 5 stored gives
      // 4 left.
      int remainingFreeTexts = intent.getIntExtra("free-text-count",
          activity.appSettings.getFreeTextCount() - 1);

      activity.appSettings.setFreeTextCount(remainingFreeTexts);

      activity.showAlert(
          "Your FREE txt is on its way. You have " + remainingFreeTexts + " FREE txts left.");
      activity.refreshFreeTexts();
    } else if ((action.equals("ph.com.calmebex.powerapp-e-sms-failed"))) {
      // Failures without extras, or without open_error set, show no alert.
      if (intent.getExtras() != null) {
        if (intent.getBooleanExtra("open_error", false)) {
          Log.d(MainActivity.tag, "BroadcastReceiver action: " + action + " free text fail");
          activity.showAlert("You've sent "
              + activity.appSettings.getMaxFreeTextCount()
              + " FREE txts today. Tomorrow, you will get another "
              + activity.appSettings.getMaxFreeTextCount()
              + " FREE!");
        }
      }
    } else if ((action.equals("ph.com.calmebex.powerapp-e-sms-update"))) {
      activity.refreshFreeTexts();
    } else if ((action.equals("ph.com.calmebex.powerapp-cachefront-start"))) {

    }
  }
}
