/*
 * Receives a PackageRecord in the message's obj field and passes it to the main screen's
 * showPackSpiel; returning true marks the message handled.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import ph.com.calmebex.powerapp.data.PackageRecord;

class PackDetailHandler implements Handler.Callback {

  final MainActivity activity;

  PackDetailHandler(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message msg) {
    PackageRecord pack = (PackageRecord) msg.obj;
    activity.showPackSpiel(pack);

    return true;
  }
}
