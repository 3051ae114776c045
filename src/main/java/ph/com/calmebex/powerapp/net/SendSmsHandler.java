/*
 * Turns the result of a send-SMS request into a broadcast: either ok with an optional credit
 * count, or failed with an error flag or an alert.
 */
package ph.com.calmebex.powerapp.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.powerapp.R;

public class SendSmsHandler extends BaseCallback {
	protected static final String TAG = SendSmsHandler.class.getName();

	public SendSmsHandler(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Intent i = new Intent();
		i.setAction("ph.com.calmebex.powerapp-e-sms-ok");

		// The ok broadcast is sent only if the body parses and any credits value reads as an
		// integer; otherwise only the error alert appears.
		try {
			JSONObject response = new JSONObject(content);
			Log.d(TAG, "content = " + content);
			if (response.has("credits")) {
				i.putExtra("free-text-count", response.getInt("credits"));
			}
			context.sendBroadcast(i);
		} catch (JSONException e) {
			e.printStackTrace();
			showAlert(context.getString(R.string.err_invalid));
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Log.d(TAG, "SendSmsHttpResponseHandler Failure: " + content);
		Intent i = new Intent();

		i.setAction("ph.com.calmebex.powerapp-e-sms-failed");
		error.printStackTrace();

		// A 403 status sets open_error on the broadcast and shows no alert, and every other error
		// shows the generic alert. The failed broadcast is sent in all cases.
		if(error instanceof HttpResponseException){

			if(((HttpResponseException)error).getStatusCode() == 403)
				i.putExtra("open_error", true);
			else
			{
				error.printStackTrace();
				showAlert(context.getString(R.string.err_invalid));
			}
		}
		else
		{
			error.printStackTrace();
			showAlert(context.getString(R.string.err_invalid));
		}

		context.sendBroadcast(i);
	}
}
