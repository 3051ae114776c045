/*
 * Reads every denomination row for one package into a list and hands it to a Handler as a Message.
 * run() takes the context from the owning listener's chooser and the id from the pack, copies
 * three int columns per row, closes the cursor, then sends the list as the message object, which
 * the receiving handler must cast back to ArrayList<Denomination>.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

class DenominationLoader implements Runnable {

    final PackageBuyClickListener owner;
    final PackageRecord pack;
    final Handler handler;

    DenominationLoader(PackageBuyClickListener listener, PackageRecord packageRecord,
                              Handler handler) {
        this.owner = listener;
        this.pack = packageRecord;
        this.handler = handler;
    }

    @Override
    public void run() {
        Cursor cursor = Denomination.queryByPackageId(owner.chooser.context, this.pack.id);
        ArrayList<Denomination> denominations = new ArrayList<>();
        while (cursor.moveToNext()) {
            Denomination d = new Denomination();

            d.packageId = cursor.getInt(cursor.getColumnIndex("package_id"));
            d.price = cursor.getInt(cursor.getColumnIndex("price"));
            d.durationSeconds = cursor.getInt(cursor.getColumnIndex("validity"));

            denominations.add(d);
        }
        cursor.close();

        // Message.obtain() reuses a pooled message; a package with no rows still sends an empty
        // list, never null.
        Message message = Message.obtain();
        message.obj = denominations;
        handler.sendMessage(message);
    }
}
