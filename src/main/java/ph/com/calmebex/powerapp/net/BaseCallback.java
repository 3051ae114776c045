/*
 * Serves as the shared base for response handlers: it keeps the context and its AppSettings, and
 * lets subclasses raise an alert by broadcasting the message text.
 */
package ph.com.calmebex.powerapp.net;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import ph.com.calmebex.powerapp.data.AppSettings;

public class BaseCallback extends AsyncHttpResponseHandler{

    protected Context context;
    protected AppSettings prefs;

	public BaseCallback(Context context) {
		this.context = context;
		prefs = AppSettings.prefs(context);
	}
	
	protected void showAlert(String text) {
		Intent i = new Intent();
		i.setAction("ph.com.calmebex.powerapp-e-alert");
		i.putExtra("ph.com.calmebex.powerapp-e-d-message", text);
		// Ordered delivery hands the alert to receivers one at a time, by priority.
		context.sendOrderedBroadcast(i, null);
	}
}
