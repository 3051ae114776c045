/*
 * Handles the reply to a package purchase. It parses the JSON body, branches on its http_response
 * code, records results in AppSettings and the Purchase table, and shows any server message or a
 * generic error. A 408 reply resends the purchase under the server's request id, through a new
 * instance that carries the incremented retry count. Unless a retry was sent, a received reply
 * ends by refreshing purchases and sending an ack.
 */
package ph.com.calmebex.powerapp.net;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.db.DbManager;
import ph.com.calmebex.powerapp.util.ConnectivityHelper;

public class BuyPackageCallback extends BaseCallback {

    private String packageName, packageLabel, validity;

    private static final String TAG = BuyPackageCallback.class.getName();

    /**
     * Counts attempts already made for this purchase; the count is carried into each retry's new
     * callback, so the limit covers the whole chain.
     */
    private int retryCount = 0;

    private final int maxRetries = 2;

    public BuyPackageCallback(Context context, String packageName, String packageLabel, String validity){
        super(context);
        this.packageName = packageName;
        this.packageLabel = packageLabel;
        this.validity = validity;
    }

    public BuyPackageCallback(Context context, String packageName, String packageLabel, String validity, int retryCount){
        super(context);
        this.packageName = packageName;
        this.packageLabel = packageLabel;
        this.validity = validity;
        this.retryCount = retryCount;
    }

    /**
     * Fills the [PACKAGE] slot of the generic error string with the label shown to the user.
     */
    private void showGenericError()
    {
        String errorText = context.getString(R.string.err_generic);
        errorText = errorText.replace("[PACKAGE]", packageLabel);
        showAlert(errorText);
    }

    @Override
    public void onSuccess(int statusCode, String content) {

        try {
            JSONObject obj = new JSONObject(content);
            System.out.println("buy packages on success: " + obj.toString());

            // The branch uses the http_response field of the body, not the HTTP status passed in.
            switch (obj.getInt("http_response")) {
                case 200:
                    prefs.setPending(packageName, false);
                    prefs.setInApn(true);
                    //save server time
                    try {
                        // Server times are in seconds and are scaled to milliseconds to compare
                        // with the local clock; a missing field only skips this step.
                        long serverTime = Long.valueOf(obj.getString("curr_time")) * 1000;
                        long localTime = new Date().getTime();
                        prefs.saveServerTimeDelta(localTime, serverTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        long startTime = Long.valueOf(obj.getString("start_time")) * 1000;
                        long endTime = Long.valueOf(obj.getString("end_time")) * 1000;
                        // Times are stored in milliseconds, and replace keeps one row per
                        // package_name, overwriting any earlier purchase of the same package.
                        SQLiteDatabase db = DbManager.getInstance(context.getApplicationContext()).getDatabase();
                        ContentValues insert = new ContentValues();
                        insert.put("package_name", packageName);
                        insert.put("end", endTime);
                        insert.put("start", startTime);
                        db.replace("Purchase", null, insert);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Clears the registration hash and broadcasts the reset, leaving the pending flag
                // as it was.
                case 403:
                    //registration reset, needs to register again
                    prefs.setRegHash(null);

                    Intent intent = new Intent();
                    intent.setAction("ph.com.calmebex.powerapp-e-reg-reset");
                    context.sendBroadcast(intent);
                    break;
                // With maxRetries at 2, a retryCount of 0 retries as 1 and 1 retries as 2. At 2
                // the purchase is given up, so it is sent at most three times.
                case 408:
                    //retry the purchase with the same request id until the retry limit is passed
                    if (maxRetries > retryCount) {
                        String requestId = obj.getString("request_id");
                        retryCount++;
                        ApiClient.buyPackageWithRequest(prefs.appVersionCode(), prefs.getRegHash(), requestId, packageName, validity, new BuyPackageCallback(context, packageName, packageLabel, validity, retryCount));
                        // Returning here skips the message, the refresh and the ack; the new
                        // callback handles those for the resent request.
                        return;
                    } else {
                        prefs.setPending(packageName, false);
                        showGenericError();
                        break;
                    }
                default:
                    prefs.setPending(packageName, false);
                    break;
            }
            // msg wins over err_msg. Either one is shown for every code that reaches here, so a
            // 408 that has been given up can show two alerts.
            try {
                String message = null;
                if (obj.has("msg")) {
                    message = obj.getString("msg");
                } else if (obj.has("err_msg")) {
                    message = obj.getString("err_msg");
                }
                if (!TextUtils.isEmpty(message))
                    showAlert(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            prefs.setPending(packageName, false);
            showGenericError();
        }

        // Runs after every outcome except a retry, including a body that failed to parse.
        prefs.refreshPurchases();
        ApiClient.sendAck(prefs.appVersionCode(), prefs.getRegHash());
    }

    /**
     * Transport failures are not retried. The alert depends on connectivity and, when offline, on
     * the saved APN flag.
     */
    @Override
    public void onFailure(Throwable error, String content) {

        error.printStackTrace();
        prefs.setPending(packageName, false);

        if (!ConnectivityHelper.isConnected(context)) {
            showAlert(prefs.isInApn() ? context.getString(R.string.err_buy_no_internet_in_apn) : context.getString(R.string.err_buy_no_internet_not_in_apn));
        } else {
            Log.d(TAG, error.toString());
            error.printStackTrace();
            showGenericError();
        }

        prefs.refreshPurchases();
    }
}
