/*
 * Forwards a buy tap from the pack purchase dialog to the main screen's onPackSelected; a cancel
 * is ignored.
 */
package ph.com.calmebex.powerapp.ui.activity;

import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.dialog.PurchaseListener;

class PackSelectionListener implements PurchaseListener {

  final MainActivity activity;

  PackSelectionListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBuy(PackageRecord pack) {
    activity.onPackSelected(pack);
  }

  @Override
  public void onCancel(PackageRecord pack) {

  }
}
