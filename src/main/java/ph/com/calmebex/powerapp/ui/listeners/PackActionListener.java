/*
 * Callbacks for package actions: selecting a package, buying it at a given denomination, and
 * opening its details.
 */
package ph.com.calmebex.powerapp.ui.listeners;

import ph.com.calmebex.powerapp.data.Denomination;
import ph.com.calmebex.powerapp.data.PackageRecord;

public interface PackActionListener {
	abstract public void onPackSelected(PackageRecord pack);

	abstract public void onPackBuy(PackageRecord pack, Denomination denom);

	abstract public void onPackDetails(PackageRecord pack);
}
