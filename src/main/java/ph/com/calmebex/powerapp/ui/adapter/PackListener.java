/*
 * Callbacks that PackAdapter's click listeners invoke with the tapped row's PackageRecord: one for
 * the buy button, one for the icon.
 */
package ph.com.calmebex.powerapp.ui.adapter;

import ph.com.calmebex.powerapp.data.PackageRecord;

public interface PackListener {

    public void onBuyClick(final PackageRecord packageRecord);

    public void onItemClick(final PackageRecord packageRecord);
}
