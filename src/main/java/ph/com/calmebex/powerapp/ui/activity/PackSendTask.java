/*
 * Checks on the running thread whether the stored settings hold a countdown for the pack's name
 * and only then posts the pack's appPackage string to the handler; otherwise nothing is sent.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import ph.com.calmebex.powerapp.data.PackageRecord;

class PackSendTask implements Runnable {

  final MainActivity activity;
  final PackageRecord pack;
  final Handler resultHandler;

  PackSendTask(MainActivity activity, PackageRecord pack, Handler resultHandler) {
    this.activity = activity;
    this.pack = pack;
    this.resultHandler = resultHandler;
  }

  @Override
  public void run() {
    if (activity.appSettings.getCountdown(pack.name) != null) {
      Message msg = Message.obtain();
      msg.obj = pack.appPackage;

      resultHandler.sendMessage(msg);
    }
  }
}
