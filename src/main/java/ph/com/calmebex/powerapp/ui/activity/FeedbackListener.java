/*
 * Sends a submitted star rating and comment to the server under the stored registration hash,
 * showing a progress dialog while the request runs; the reply is handled by a ResponseCallback
 * bound to the application context.
 */
package ph.com.calmebex.powerapp.ui.activity;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.net.ResponseCallback;
import ph.com.calmebex.powerapp.ui.dialog.CommentListener;

class FeedbackListener implements CommentListener {

  final MainActivity activity;

  FeedbackListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onSubmit(float rating, String message) {
    activity.showProgress(activity.getString(R.string.spiel_progress_dialog_feedback));

    ApiClient.sendFeedback(activity.appSettings.appVersionCode(),
        activity.appSettings.getRegHash(),
        rating,
        message,
        new ResponseCallback(activity.getApplicationContext()));
  }
}
