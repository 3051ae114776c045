/*
 * Receives the broadcasts the registration screen registers for. A registration update closes the
 * screen, and the cache start action is matched but does nothing.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RegistrationReceiver extends BroadcastReceiver {
  final RegistrationActivity activity;
  
  RegistrationReceiver(RegistrationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    // The constant is compared first here, so this test is false when the action is null.
    if ("ph.com.calmebex.powerapp-e-reg-update".equals(action)) {
      activity.finish();
    } else if (action
        .equals("ph.com.calmebex.powerapp-cachefront-start")) {
      
    }
  }

}
