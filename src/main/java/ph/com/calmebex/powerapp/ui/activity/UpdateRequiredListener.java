/*
 * Handles the required-update alert's button: for the dialog tagged "update-required" it clears
 * the activity's showing flag and opens the stored update URL in a viewer, doing nothing further
 * if that URL is empty.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ph.com.calmebex.powerapp.ui.dialog.AlertListener;

class UpdateRequiredListener implements AlertListener {

  final SplashActivity activity;

  UpdateRequiredListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositive(String tag) {
    if ("update-required".equals(tag)) {
      activity.updateDialogShowing = false;

      String appUrl = activity.appSettings.getUpdateUrl();
      if (!TextUtils.isEmpty(appUrl)) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
      }
    }
  }

  @Override
  public void onNegative(String tag) {

  }
}
