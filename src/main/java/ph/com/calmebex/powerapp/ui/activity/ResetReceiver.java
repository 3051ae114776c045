/*
 * Listens on the splash screen for a registration reset, which closes it, and for a pack-get
 * request, which clears the build number and opens the pack refresh screen.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResetReceiver extends BroadcastReceiver {

  final SplashActivity activity;

  ResetReceiver(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    if ("ph.com.calmebex.powerapp-e-reg-reset".equals(action)) {
      activity.finish();
    } else if ("ph.com.calmebex.powerapp-e-pack-get".equals(action)) {
      activity.resetAndRefreshPacks();
    }
  }
}
