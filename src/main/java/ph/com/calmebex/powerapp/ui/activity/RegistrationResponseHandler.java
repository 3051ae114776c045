/*
 * Parses the server's reply to a phone registration. With status 200 it opens the PIN screen with
 * the phone number and the returned request id. Every other status shows the server message, or a
 * generic error when there is none.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.powerapp.R;

class RegistrationResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
  final RegistrationActivity activity;
  final String phone;
  
  RegistrationResponseHandler(RegistrationActivity activity, String phone) {
    this.activity = activity;
    this.phone = phone;
  }

  @Override
  public void onSuccess(int statusCode, String content) {
    Log.d(activity.TAG, "content = " + content);
    
    // The progress dialog is hidden before parsing so every path below ends without it.
    activity.hideRegisterProgress();

    try {
      JSONObject response = new JSONObject(content);
      int status = response.getInt("http_response");

      String message = null;

      // The message is optional, so a missing field leaves it null and the fallback text is used.
      try {
        message = response.getString("response");
      } catch (JSONException e) {
        e.printStackTrace();
      }

      switch (status) {
        case 200:
          // A 200 without request_id throws and is reported by the outer catch.
          String requestId = response.getString("request_id");
          activity.openPinScreen(phone, requestId);
          break;
        default:
          // An empty or missing message falls back to the generic invalid-response text.
          message = TextUtils.isEmpty(message) ? activity.getString(R.string.err_invalid) : message;
          activity.showAlert(message);
          break;
      }

    } catch (JSONException e) {
      e.printStackTrace();
      activity.showAlert(activity.getString(R.string.err_invalid));
    }
  }

  @Override
  public void onFailure(Throwable error, String content) {
    Log.d(activity.TAG, "content = " + content);
    
    // On a network failure the progress dialog is still hidden before the no-internet alert.
    activity.hideRegisterProgress();
    error.printStackTrace();
    activity.showAlert(activity.getString(R.string.err_no_internet));
  }

}
