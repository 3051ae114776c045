/*
 * Broadcasts whether a request succeeded or failed, and shows the server's response text when the
 * body reports http_response 200.
 */
package ph.com.calmebex.powerapp.net;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.powerapp.R;

public class ResponseCallback extends BaseCallback {

	public ResponseCallback(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(int code, String response) {
		
		// The ok broadcast goes out before parsing, whatever the body contains.
		Intent intent = new Intent();
		intent.setAction("ph.com.calmebex.powerapp-e-f-ok");
		context.sendBroadcast(intent);
		
		try {
			JSONObject obj = new JSONObject(response);
			// A missing http_response, or any value other than 200, shows nothing. A 200 without a
			// response field shows the invalid-response string.
			if (obj.has("http_response")) {
				if (obj.getInt("http_response") == 200) {
                    String message = obj.has("response") ? obj.getString("response") : context.getString(R.string.err_invalid);
                    showAlert(message);
            	}
			}
        } catch (JSONException e) {
        	e.printStackTrace();
        	showAlert(context.getString(R.string.err_invalid));
        }
	}

	@Override
	public void onFailure(Throwable error, String text) {
		error.printStackTrace();
		Intent intent = new Intent();
		intent.setAction("ph.com.calmebex.powerapp-e-f-failed");
		context.sendBroadcast(intent);
		
		showAlert(context.getString(R.string.err_invalid));
	}
}
