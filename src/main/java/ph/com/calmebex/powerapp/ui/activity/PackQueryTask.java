/*
 * Reads every denomination stored for one package id into a list on the running thread and posts
 * that list to the result handler; an id with no rows yields an empty list.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import ph.com.calmebex.powerapp.data.Denomination;

class PackQueryTask implements Runnable {

  final MainActivity activity;
  final int packId;
  final Handler resultHandler;

  PackQueryTask(MainActivity activity, int packId, Handler resultHandler) {
    this.activity = activity;
    this.packId = packId;
    this.resultHandler = resultHandler;
  }

  @Override
  public void run() {
    Cursor c = Denomination.queryByPackageId(activity.getApplicationContext(), packId);
    ArrayList<Denomination> denominations = new ArrayList<>();

    while (c.moveToNext()) {
      Denomination d = new Denomination();
      d.packageId = c.getInt(c.getColumnIndex("package_id"));
      d.price = c.getInt(c.getColumnIndex("price"));
      // The "validity" column is stored in durationSeconds, which PurchaseListener later sends as
      // the purchase duration.
      d.durationSeconds = c.getInt(c.getColumnIndex("validity"));

      denominations.add(d);
    }

    // Closing the cursor after the loop releases its database resources before the list is handed
    // off.
    c.close();

    Message msg = Message.obtain();
    msg.obj = denominations;

    resultHandler.sendMessage(msg);
  }
}
