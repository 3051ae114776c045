/*
 * Calls the owning fragment's refresh() when an update broadcast arrives; the action check ignores
 * any other intent delivered to it.
 */
package ph.com.calmebex.powerapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {

    final BaseRefreshFragment fragment;

    UpdateReceiver(BaseRefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ph.com.calmebex.powerapp-e-update".equals(intent.getAction())) {
            fragment.refresh();
        }
    }
}
