/*
 * Opens the selected pack's app only when a listener is set, a pack is selected, its type is 0, it
 * names an app package, and the settings store holds a countdown for its name; in every other case
 * the tap is ignored.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.text.TextUtils;
import android.view.View;

class PromoClickListener implements View.OnClickListener {

    final PackDetailFragment fragment;

    PromoClickListener(PackDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.listener != null
                && PackDetailFragment.selectedPack != null
                && PackDetailFragment.selectedPack.type == 0
                && !TextUtils.isEmpty(PackDetailFragment.selectedPack.appPackage)
                && fragment.settings.getCountdown(PackDetailFragment.selectedPack.name) != null) {
            fragment.listener.onPackageClicked(PackDetailFragment.selectedPack.appPackage);
        }
    }
}
