/*
 * Routes three app broadcasts to the splash screen it was built with: an alert carrying a message
 * text, an update check, and a registration reset, each handled by calling back into that
 * SplashActivity.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class AlertReceiver extends BroadcastReceiver {

  final SplashActivity activity;

  AlertReceiver(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String intentAction = intent.getAction();
    Bundle intentExtras = intent.getExtras();

    if ("ph.com.calmebex.powerapp-e-alert".equals(intentAction)) {
      if (intentExtras != null) {
        String message = intentExtras.getString("ph.com.calmebex.powerapp-e-d-message");
        if (message != null) {
          activity.showAlert(message);

          // Aborting only after a message was shown means an alert with no message text still
          // passes on to lower-priority receivers of an ordered broadcast; the splash screen
          // registers this receiver at priority 1000.
          abortBroadcast();
        }
      }
    } else if ("ph.com.calmebex.powerapp-e-update-check".equals(intentAction)) {
      activity.showUpdateDialog();
    } else if ("ph.com.calmebex.powerapp-e-reg-reset".equals(intentAction)) {
      activity.openRegistration();
    }
  }
}
