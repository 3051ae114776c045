/*
 * Looks up one fixed PackageRecord by id on the running thread and posts it to the given handler.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import ph.com.calmebex.powerapp.data.PackageRecord;

class PackLoadTask implements Runnable {

  final MainActivity activity;
  final Handler resultHandler;

  PackLoadTask(MainActivity activity, Handler resultHandler) {
    this.activity = activity;
    this.resultHandler = resultHandler;
  }

  @Override
  public void run() {
    PackageRecord pack = PackageRecord.findById(activity.getApplicationContext(), 7891011);
    // Message.obtain takes a message from the shared pool instead of allocating a new one.
    Message msg = Message.obtain();
    msg.obj = pack;

    resultHandler.sendMessage(msg);
  }
}
