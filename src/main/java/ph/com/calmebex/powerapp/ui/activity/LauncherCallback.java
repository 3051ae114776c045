/*
 * Handler callback that leaves the launcher screen for the next one. Unregistered users go to
 * RegistrationActivity. Everyone else goes to MainActivity, which is told whether a boost or an
 * alert (with its message) was requested. The launcher then finishes.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LauncherCallback implements Handler.Callback {
  final LauncherActivity activity;
  
  LauncherCallback(LauncherActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message msg) {

    Intent intent;

    if (activity.appSettings.isUnregistered()) {
      intent = new Intent(activity,
          RegistrationActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    } else {
      intent = new Intent(activity,
          MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      // The boost and alert extras are only added on the registered path.
      if (activity.boostRequested) {
        intent.putExtra("boost", true);
      }

      if (activity.alertRequested) {
        intent.putExtra("alert", true);
        intent.putExtra("ph.com.calmebex.powerapp-e-d-message", activity.alertMessage);
      }
    }

    activity.startActivity(intent);
    activity.finish();
    return true;
  }

}
