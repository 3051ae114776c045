package ph.com.calmebex.powerapp.ui.activity;

import android.content.Context;
import android.os.Handler;

import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.db.DbManager;

// Launch data init on LauncherActivity's executor: opens the database, rebuilds the purchase countdowns, then tells the handler.
class LauncherTask implements Runnable {

  final LauncherActivity activity;
  final Handler handler;

  LauncherTask(LauncherActivity activity, Handler handler) {
    this.activity = activity;
    this.handler = handler;
  }

  @Override
  public void run() {
    Context ctx = activity.getApplicationContext();
    DbManager.getInstance(ctx).getDatabase();
    AppSettings.prefs(ctx).refreshPurchases();
    handler.sendEmptyMessage(0);
  }
}
