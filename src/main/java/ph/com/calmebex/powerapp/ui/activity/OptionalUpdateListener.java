/*
 * Handles both buttons of the optional update dialog on the splash screen, clearing the activity's
 * showing flag so showUpdateDialog can run again and saving the checkbox state as the update-shown
 * setting.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ph.com.calmebex.powerapp.ui.dialog.CheckToggleListener;

class OptionalUpdateListener implements CheckToggleListener {

  final SplashActivity activity;

  OptionalUpdateListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNegative(boolean showAgain) {
    activity.updateDialogShowing = false;

    activity.appSettings.setUpdateShown(showAgain);
  }

  @Override
  public void onPositive(boolean showAgain) {
    activity.updateDialogShowing = false;

    activity.appSettings.setUpdateShown(showAgain);

    String appUrl = activity.appSettings.getUpdateUrl();
    // With no stored update URL the positive button only closes the dialog.
    if (!TextUtils.isEmpty(appUrl)) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
    }
  }
}
