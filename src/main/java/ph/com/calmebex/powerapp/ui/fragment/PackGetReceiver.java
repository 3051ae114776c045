/*
 * Repeats the home screen's special-pack lookup each time a pack-get-ok broadcast arrives;
 * HomeFragment registers it in onAttach and removes it in onDetach.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackGetReceiver extends BroadcastReceiver {

    final HomeFragment fragment;

    PackGetReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ph.com.calmebex.powerapp-e-pack-get-ok".equals(intent.getAction())) {
            fragment.loadActivePack();
        }
    }
}
