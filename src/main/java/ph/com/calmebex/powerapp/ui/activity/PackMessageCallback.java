/*
 * Handles the denomination list posted by PackLoader and chooses the next dialog by the size of
 * that list. Several options open a chooser, a single option goes straight to purchase
 * confirmation, and an empty list shows nothing.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.dialog.ConfirmPackDialog;
import ph.com.calmebex.powerapp.ui.dialog.DenominationDialogFragment;

class PackMessageCallback implements Handler.Callback {
  final PackDetailActivity activity;
  final PackageRecord pack;
  
  PackMessageCallback(PackDetailActivity activity, PackageRecord pack) {
    this.activity = activity;
    this.pack = pack;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean handleMessage(Message msg) {
    ArrayList<Denomination> items = (ArrayList<Denomination>) msg.obj;
    // For example, 3 denominations open the chooser and 1 opens ConfirmPackDialog directly. With
    // 0, neither branch runs and the message is still consumed.
    if (items.size() > 1) {
      android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
      DenominationDialogFragment dialog = DenominationDialogFragment
          .newInstance(pack, items);
      // The chooser reports the user's pick to denominationListener, which then opens the same
      // confirm dialog.
      dialog.setListener(activity.denominationListener);
      dialog.setTag("choose_denomination_dialog");

      android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
      ft.add(dialog, "choose_denomination_dialog")
          .commit();
    } else if (!items.isEmpty()) {
      // With exactly one item there is nothing to choose, so index 0 is used.
      Denomination denomination = items.get(0);

      android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
      ConfirmPackDialog dialog = ConfirmPackDialog.newInstance(
          pack, denomination);
      dialog.setListener(activity.confirmPackListener);
      dialog.setTag("confirm_pack_dialog");

      android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
      ft.add(dialog, "confirm_pack_dialog")
          .commit();
    }
    return true;
  }

}
