/*
 * Callbacks for choosing a pack or for opening an app by its package name.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import ph.com.calmebex.powerapp.data.PackageRecord;

public interface SelectionListener {

    void onPackSelected(PackageRecord packageRecord);
    void onPackageClicked(String packageName);
}
