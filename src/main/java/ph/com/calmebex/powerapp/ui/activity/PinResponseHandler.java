/*
 * Parses the server's reply to a PIN submission and routes it by the "http_response" field. Along
 * the way it stores the optional APN flag and carrier. A 200 saves the phone and token, then shows
 * the success dialog or completes activation. A 409 offers a retry, and a 500 offers a retry only
 * after repeated attempts. Any other status shows an alert.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.powerapp.R;

class PinResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
  final PINActivity activity;
  
  PinResponseHandler(PINActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, String content) {
    // The progress dialog is hidden first so it is gone on every later path, including a parse
    // error.
    activity.hidePinProgress();

    try {
      JSONObject response = new JSONObject(content);
      int status = response.getInt("http_response");

      String message = null;

      int in_apn = 0;

      // Each optional field has its own try, so a missing one only skips that setting and parsing
      // goes on.
      try {
        in_apn = response.getInt("in_apn");
        // Any positive in_apn, for example 1, stores true; 0 stores false.
        activity.appSettings.setInApn((in_apn > 0));
      } catch (JSONException e) {
        e.printStackTrace();

      }

      try {
        message = response.getString("response");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      try {
        String carrier = response.getString("carrier");
        activity.appSettings.setCarrier(carrier);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      switch (status) {
        case 200:

          // A reply with status 200 but no phone or token throws and lands in the outer catch as
          // an invalid-response alert.
          String phone = response.getString("phone");
          String regHash = response.getString("token");

          activity.appSettings.setRegHash(regHash);
          
          activity.appSettings.setPhone(phone);

          // An empty message skips the dialog and completes activation at once.
          if (!TextUtils.isEmpty(message)) {
            activity.showSuccessDialog(message);
          } else {
            activity.onActivationComplete();
          }

          break;
        case 409:
          if (message != null) {
            activity.showRetryDialog(message);
          } else {
            activity.showAlert(activity.getString(R.string.err_invalid));
          }
          break;
        case 500:
          // The counter is increased before the test, so with retryCount starting at 0 the first
          // two 500s show a plain alert and the third and later ones show the resend dialog.
          activity.retryCount++;
          if (activity.retryCount < 3) {
            activity.showAlert(TextUtils.isEmpty(message)
                ? activity.getString(R.string.err_invalid) : message);
          } else {
            if (message != null) {
              // The "<br/>" markup adds two line breaks before the question, which suggests the
              // dialog renders the message as HTML.
              activity.showRetryDialog(message + "<br/><br/>Resend pin code?");
            } else {
              activity.showAlert(activity.getString(R.string.err_invalid));
            }
          }
          break;
        default:
          message = !TextUtils.isEmpty(message) ? message
              : activity.getString(R.string.err_invalid);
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
    // Network failures never reach the parser; the user just sees the no-internet message.
    error.printStackTrace();
    activity.hidePinProgress();
    activity.showAlert(activity.getString(R.string.err_no_internet));
  }

}
