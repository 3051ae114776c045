/*
 * Receives the purchase confirmation outcome, each with the package involved.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import ph.com.calmebex.powerapp.data.PackageRecord;

public interface PurchaseListener {
    void onBuy(PackageRecord pack);
    void onCancel(PackageRecord pack);
}
