/*
 * Closes the refresh screen when the user acknowledges the error dialog.
 */
package ph.com.calmebex.powerapp.ui.activity;

import ph.com.calmebex.powerapp.ui.dialog.AlertListener;

class RefreshPacksDialogListener implements AlertListener {

  final RefreshPacksActivity activity;

  RefreshPacksDialogListener(RefreshPacksActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositive(String tag) {
    // Other tags and the negative button do nothing.
    if ("error".equals(tag)) {
      activity.finish();
    }
  }

  @Override
  public void onNegative(String tag) {
  }

}
