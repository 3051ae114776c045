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
  public void onChecked(boolean isChecked) {
    activity.updateDialogShowing = false;

    activity.appSettings.setUpdateShown(isChecked);
  }

  @Override
  public void onUnchecked(boolean isChecked) {
    activity.updateDialogShowing = false;

    activity.appSettings.setUpdateShown(isChecked);

    String appUrl = activity.appSettings.getUpdateUrl();
    if (!TextUtils.isEmpty(appUrl)) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
    }
  }
}
