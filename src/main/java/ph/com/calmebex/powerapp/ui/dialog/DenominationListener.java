/*
 * Receives the denomination dialog outcome: cancellation, or the package with the chosen
 * denomination.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

public interface DenominationListener {
    void onCancel();
    void onBuy(PackageRecord pack, Denomination selected);
}
