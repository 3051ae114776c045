/*
 * Background task that reads every denomination row for one package id into a list. It then posts
 * that list to the handler, whose callback builds the dialogs.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import ph.com.calmebex.powerapp.data.Denomination;

class PackLoader implements Runnable {

  final PackDetailActivity activity;
  final int packId;
  final Handler handler;

  PackLoader(PackDetailActivity activity, int packId, Handler handler) {
    this.activity = activity;
    this.packId = packId;
    this.handler = handler;
  }

  @Override
  public void run() {

    Cursor c = Denomination.queryByPackageId(
        activity.getApplicationContext(), packId);

    ArrayList<Denomination> items = new ArrayList<Denomination>();

    // Each row copies three columns. A query with no rows still posts an empty list.
    while (c.moveToNext()) {
      Denomination item = new Denomination();
      item.packageId = c.getInt(c.getColumnIndex("package_id"));
      item.price = c.getInt(c.getColumnIndex("price"));
      item.durationSeconds = c.getInt(c
          .getColumnIndex("validity"));
      items.add(item);
    }
    // The cursor is closed before posting, so the receiver only gets plain objects.
    c.close();

    // The list travels in obj, and PackMessageCallback casts it back to ArrayList<Denomination>.
    Message message = Message.obtain();
    message.obj = items;
    handler.sendMessage(message);

  }
}
