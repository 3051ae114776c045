/*
 * Picks the next purchase dialog once a pack's denominations have loaded: several denominations
 * open a chooser, exactly one goes straight to the confirmation dialog, and none opens nothing.
 * Both dialogs report to listeners held by the main screen.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.dialog.ConfirmPackDialog;
import ph.com.calmebex.powerapp.ui.dialog.DenominationDialogFragment;

class PackSelectHandler implements Handler.Callback {

  final MainActivity activity;
  final PackageRecord pack;

  PackSelectHandler(MainActivity activity, PackageRecord pack) {
    this.activity = activity;
    this.pack = pack;
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Expects msg.obj to be an ArrayList of Denomination, the shape PackQueryTask posts.
    ArrayList<Denomination> denominations = (ArrayList<Denomination>) msg.obj;

    if (denominations.size() > 1) {
      FragmentManager fm = activity.getSupportFragmentManager();
      DenominationDialogFragment fr = DenominationDialogFragment.newInstance(pack, denominations);

      fr.setListener(activity.denominationListener);
      fr.setTag("choose_denomination");

      fm.beginTransaction().add(fr, "choose_denomination").commit();
    } else if (!denominations.isEmpty()) {
      // With a single denomination there is nothing to choose, so that one is used directly for
      // confirmation.
      Denomination denomination = denominations.get(0);

      FragmentManager fm = activity.getSupportFragmentManager();
      ConfirmPackDialog fr = ConfirmPackDialog.newInstance(pack, denomination);

      fr.setListener(activity.confirmPackListener);
      fr.setTag("confirm_pack");

      fm.beginTransaction().add(fr, "confirm_pack").commit();
    }

    return true;
  }
}
