/*
 * Handles the user's answer in the purchase confirmation dialog. On confirm it marks the pack as
 * pending, sends the buy request with the registration token, and asks the settings to refresh
 * purchases.
 */
package ph.com.calmebex.powerapp.ui.activity;

import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.net.BuyPackageCallback;
import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.ui.dialog.ConfirmPackListener;

class PackPurchaseListener implements ConfirmPackListener {
  final PackDetailActivity activity;
  
  PackPurchaseListener(PackDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {
    // nothing to do
  }

  @Override
  public void onConfirm(PackageRecord pack,
      Denomination denomination) {
    // Pending is set before the request is sent, so the pack shows as pending while the call is in
    // flight.
    activity.appSettings.setPending(pack.name, true);
    // The validity is sent as a decimal string of seconds; for example, 86400 becomes "86400".
    String duration = String
        .valueOf(denomination.durationSeconds);

    ApiClient.buyPackage(activity.appSettings.appVersionCode(), 
        activity.appSettings.getRegHash(), pack.name, duration,
        new BuyPackageCallback(
            activity.getApplicationContext(), pack.name,
            pack.title, duration));
    
    activity.appSettings.refreshPurchases();
  }

}
