/*
 * Takes an app package name from the message object and asks the stored settings to launch that
 * app, passing the main screen and its fragment manager.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.os.Handler;
import android.os.Message;

class SmsMessageHandler implements Handler.Callback {

  final MainActivity activity;

  SmsMessageHandler(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message msg) {
    String appPackage = (String) msg.obj;

    activity.appSettings.launchApp(activity, activity.getSupportFragmentManager(), appPackage);

    return true;
  }
}
