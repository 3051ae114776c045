/*
 * Carries out a confirmed purchase: marks the pack as pending in settings, sends the buy request
 * for the chosen denomination, and then refreshes the stored purchases.
 */
package ph.com.calmebex.powerapp.ui.activity;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.net.BuyPackageCallback;
import ph.com.calmebex.powerapp.ui.dialog.ConfirmPackListener;

class PurchaseListener implements ConfirmPackListener {

  final MainActivity activity;

  PurchaseListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onConfirm(PackageRecord pack, Denomination denomination) {
    activity.appSettings.setPending(pack.name, true);

    // The duration goes out as the decimal string of durationSeconds, e.g. 86400 becomes "86400";
    // the same string is handed to BuyPackageCallback along with the pack name and title.
    String duration = String.valueOf(denomination.durationSeconds);
    ApiClient.buyPackage(activity.appSettings.appVersionCode(),
        activity.appSettings.getRegHash(),
        pack.name,
        duration,
        new BuyPackageCallback(activity.getApplicationContext(),
            pack.name,
            pack.title,
            duration));

    activity.appSettings.refreshPurchases();
  }
}
