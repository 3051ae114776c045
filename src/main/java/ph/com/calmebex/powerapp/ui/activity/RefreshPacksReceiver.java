/*
 * Listens for the result of the pack fetch. Success returns to the main screen, and failure shows
 * the fetch error.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshPacksReceiver extends BroadcastReceiver {

  final RefreshPacksActivity activity;

  RefreshPacksReceiver(RefreshPacksActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Actions other than these two are ignored.
    String action = intent.getAction();

    if ("ph.com.calmebex.powerapp-e-pack-get-ok"
        .equals(action)) {
      activity.returnToMain();
    } else if ("ph.com.calmebex.powerapp-e-pack-get-failed"
        .equals(action)) {
      activity.showFetchError();
    }
  }
}
