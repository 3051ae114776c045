/*
 * Responds when the user picks a denomination: it opens a confirm dialog for that pack and
 * denomination, and the activity's confirmPackListener receives the answer.
 */
package ph.com.calmebex.powerapp.ui.activity;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.dialog.ConfirmPackDialog;
import ph.com.calmebex.powerapp.ui.dialog.DenominationListener;

class PackDetailDialogListener implements DenominationListener {
  final PackDetailActivity activity;
  
  PackDetailDialogListener(PackDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onBuy(PackageRecord pack, Denomination denomination) {
    android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
    ConfirmPackDialog dialog = ConfirmPackDialog.newInstance(pack,
        denomination);
    // The listener is set before the commit so the dialog has it when the user answers.
    dialog.setListener(activity.confirmPackListener);
    // The same tag is used by PackMessageCallback, so a confirm dialog is reached the same way by
    // either route.
    dialog.setTag("confirm_pack_dialog");

    android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
    ft.add(dialog, "confirm_pack_dialog")
        .commit();
  }

}
