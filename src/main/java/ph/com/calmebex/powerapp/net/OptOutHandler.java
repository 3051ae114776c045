/*
 * Handles an opt-out response by broadcasting a success or failure action and then alerting with
 * the server message or a generic error. On success an acknowledgement is sent whatever the body
 * held.
 */
package ph.com.calmebex.powerapp.net;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.powerapp.R;

public class OptOutHandler extends BaseCallback {

    public OptOutHandler(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(int statusCode, String content) {

        // The ok broadcast goes out before parsing, so it fires even for an invalid body.
        Intent i = new Intent();
        i.setAction("ph.com.calmebex.powerapp-e-oo-ok");
        context.sendBroadcast(i);

        try {
            JSONObject response = new JSONObject(content);
            // The inner catch covers a JSON body without msg, the outer one covers a body that is
            // not JSON; both show the same text.
            try {
                showAlert(response.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
                showAlert(context.getString(R.string.err_invalid));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showAlert(context.getString(R.string.err_invalid));
        }

        ApiClient.sendAck(prefs.appVersionCode(), prefs.getRegHash());

    }

    @Override
    public void onFailure(Throwable error, String content) {
        Intent i = new Intent();
        i.setAction("ph.com.calmebex.powerapp-e-oo-failed");
        context.sendBroadcast(i);

        error.printStackTrace();
        showAlert(context.getString(R.string.err_invalid));
    }
}
