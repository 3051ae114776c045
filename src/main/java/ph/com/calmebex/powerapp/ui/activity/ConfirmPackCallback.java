/*
 * Turns a pack-and-denomination choice from the denomination dialog into a confirmation dialog
 * whose answer goes to the activity's confirmPackListener.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.support.v4.app.FragmentManager;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.dialog.ConfirmPackDialog;
import ph.com.calmebex.powerapp.ui.dialog.DenominationListener;

class ConfirmPackCallback implements DenominationListener {

  final MainActivity activity;

  ConfirmPackCallback(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * A cancelled denomination choice opens no dialog and leaves the screen as it is.
   */
  @Override
  public void onCancel() {

  }

  @Override
  public void onBuy(PackageRecord pack, Denomination denomination) {
    FragmentManager fm = activity.getSupportFragmentManager();
    ConfirmPackDialog fr = ConfirmPackDialog.newInstance(pack, denomination);

    fr.setListener(activity.confirmPackListener);
    fr.setTag("confirm_pack");

    // The "confirm_pack" tag matches the one PackSelectHandler uses when a pack has a single
    // denomination.
    fm.beginTransaction().add(fr, "confirm_pack").commit();
  }
}
