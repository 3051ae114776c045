/*
 * Confirms the opt-out alert: when the positive button comes from the dialog tagged "optout", it
 * shows progress and asks the server to delete the user account, with OptOutHandler taking the
 * response.
 */
package ph.com.calmebex.powerapp.ui.activity;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.net.OptOutHandler;
import ph.com.calmebex.powerapp.ui.dialog.AlertListener;

class OptOutListener implements AlertListener {

  final MainActivity activity;

  OptOutListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositive(String tag) {
    // Positive answers from dialogs with any other tag are ignored.
    if ("optout".equals(tag)) {
      activity.showProgress(activity.getString(R.string.spiel_progress_dialog_opt_out));
      ApiClient.deleteUserAccount(activity.appSettings.appVersionCode(),
          activity.appSettings.getRegHash(),
          new OptOutHandler(activity.getApplicationContext()));
    }
  }

  @Override
  public void onNegative(String tag) {

  }
}
