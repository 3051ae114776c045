/*
 * Builds and sends the app's HTTP requests through shared asynchronous clients, taking endpoint
 * bases from ServerUrls once when the class loads. Account calls go through getSigned or
 * postSignedRaw. These add the registration hash as a Signature header, along with version, OS and
 * model parameters. Phone registration and verification instead sign a query string with hmacSha1
 * and send the result as sig. Results reach callers only through the handler they pass, and the
 * request-id methods return the id they sent so a caller can reuse it.
 */
package ph.com.calmebex.powerapp.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import ph.com.calmebex.powerapp.data.AppSettings;

public class ApiClient {

    /**
     * Reading this non-final field first runs ServerConfig's initializer, which fills the URL
     * arrays before the copies below are taken.
     */
    private static int serverIndex = ServerConfig.INDEX_BACKUP;
    /**
     * The bases are read once, at class load, so changing serverIndex afterwards has no effect on
     * them.
     */
    private static final String userUrl = ServerUrls.baseUrls[serverIndex];
    private static final String packagesUrl = ServerUrls.packagesUrls[serverIndex];
    private static final String feedbackUrl = ServerUrls.feedbackUrls[serverIndex];
    private static final String phoneUrl = ServerUrls.phoneUrls[serverIndex];
    private static final String smsUrl = ServerUrls.smsUrls[serverIndex];

    private static AsyncHttpClient shortTimeoutClient = new AsyncHttpClient();
    private static AsyncHttpClient longTimeoutClient = new AsyncHttpClient();

    private static final String TAG = AsyncHttpClient.class.getName();

    private static final String SECRET = "HMAC_KEY_PLACEHOLDER";

    /**
     * Timeouts are in milliseconds: 30 s for the short client and 60 s for the long one.
     */
    static
    {
        shortTimeoutClient.setTimeout(30 * 1000);
        longTimeoutClient.setTimeout(60 * 1000);
    }

    /**
     * Returns the model alone, capitalized, when it already starts with the manufacturer;
     * otherwise it joins the two. For example, "abc" with "abc x1" gives "Abc x1", and "abc" with
     * "Z2" gives "Abc Z2". The prefix test is case-sensitive.
     */
    private static String getDeviceModel()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String getDeviceId(Context c)
    {
        return Settings.Secure.getString(c.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Null or empty input gives an empty string. Only the first character is uppercased, so "abc
     * x1" becomes "Abc x1", and "ABC" is returned unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * The request id is Date.toString() of the current time, which has one-second resolution, so
     * two calls within the same second send the same id.
     */
    public static String getUserPackages(String appVersion, String regHash, AsyncHttpResponseHandler handler){
        return requestUserPackages(appVersion, regHash, String.valueOf(new Date()), handler);
    }

    public static String buyPackage(String appVersion, String regHash, String planName, String validity, AsyncHttpResponseHandler handler)
    {
        return buyPackageWithRequest(appVersion, regHash, String.valueOf(new Date()), planName, validity, handler);
    }

    /**
     * Because the id is an argument, a retry can resend a purchase under its first id. getSigned
     * adds the common parameters to params before the log line runs, so the log shows them too.
     */
    public static String buyPackageWithRequest(String appVersion, String regHash, String requestId, String planName, String validity, AsyncHttpResponseHandler handler)
    {
        String url = userUrl + "/users/put";
        RequestParams params = new RequestParams();
        params.put("request_id", requestId);
        params.put("plan", planName);
        params.put("validity", validity);
        getSigned(appVersion, regHash, url, params, handler);

        Log.d(TAG, "buy package url = " + url + ", params = " + params.toString());

        return requestId;
    }

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xff stops sign
     * extension, so byte -1 maps to 255 and prints as "ff". A 20-byte HMAC-SHA1 result gives 40
     * characters.
     */
    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            chars[i*2] = HEX_DIGITS[b >>> 4];
            chars[i*2+1] = HEX_DIGITS[b & 0xf];
        }
        return new String(chars);
    }


    /**
     * The request id is the device id followed by the current epoch milliseconds. The signature
     * covers only phone, request_id and device_id, in that order and without URL encoding. If
     * signing throws, the error is printed and the request goes out without sig.
     */
    public static void submitPhoneRegistration(Context c, String phone, AsyncHttpResponseHandler handler){
        String url = phoneUrl + "/phone/submit";
        String deviceId = getDeviceId(c);
        String requestId = deviceId + new Date().getTime();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("request_id", requestId);
        params.put("device_id", deviceId);
        Log.d(TAG, "deviceId = " + deviceId);
        String baseString = "?phone=" + phone + "&request_id=" + requestId + "&device_id=" + deviceId;
        try {
            String sig = hmacSha1(baseString, SECRET);
            params.put("sig", sig);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


        // These are added after signing, so the version and device fields are not covered by sig.
        params.put("current_version", AppSettings.prefs(c).appVersionCode());
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("model", getDeviceModel());

        //time out automatically if no response after 30 seconds
        Log.d(TAG, "sending registration, url = " + url + ", params = " + params.toString());
        shortTimeoutClient.get(url, params, handler);
    }

    /**
     * Signs the same three fields as submitPhoneRegistration, with pin appended last. The request
     * id comes from the caller rather than being generated here.
     */
    public static void verifyPhone(Context c, String phone, String requestId, String pin, AsyncHttpResponseHandler handler){
        String url = phoneUrl + "/phone/verify";
        String deviceId = getDeviceId(c);
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("request_id", requestId);
        params.put("device_id", deviceId);
        params.put("pin", pin);
        String baseString = "?phone=" + phone + "&request_id=" + requestId + "&device_id=" + deviceId + "&pin=" + pin;
        try {
            String sig = hmacSha1(baseString, SECRET);
            params.put("sig", sig);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


        params.put("current_version", AppSettings.prefs(c).appVersionCode());
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("model", getDeviceModel());

        //time out automatically if no response after 30 seconds
        shortTimeoutClient.get(url, params, handler);
    }

    /**
     * An unsigned POST that carries only the phone number, with no version or device fields.
     */
    public static void requestFreeCredits(String phone, AsyncHttpResponseHandler handler){
        Log.d(TAG, "sendFreeSms");
        String url = smsUrl + "/get_credits";
        RequestParams params = new RequestParams();
        params.put("phone", phone);

        shortTimeoutClient.post(url, params, handler);
    }

    /**
     * Fire-and-forget: the base handler passed here adds no app-specific callbacks, so any reply
     * or failure is ignored.
     */
    public static void sendAck(String appVersion, String regHash){
        String url = userUrl + "/ack";
        getSigned(appVersion, regHash, url, null, new AsyncHttpResponseHandler());
    }

    /**
     * The rating is sent as its Float.toString text, so 4.5f becomes "4.5"; the request goes out
     * as a signed POST.
     */
    public static void sendFeedback(String appVersion, String regHash, float rating, String comment, AsyncHttpResponseHandler handler){
        String url = feedbackUrl + "/feedback";
        RequestParams params = new RequestParams();
        params.put("rating", Float.toString(rating));
        params.put("comment", comment);
        Log.d(TAG, "url = " + url);
        postSignedRaw(appVersion, regHash, url, params, handler);
    }

    /**
     * An unsigned GET. Thread.dumpStack prints the caller's stack to standard error on every call,
     * and build_number is sent only when it is non-null.
     */
    public static void refreshPackages(String appVersion, String buildNumber, String phone, AsyncHttpResponseHandler handler){
        Thread.dumpStack();
        String url = packagesUrl + "/packages/get";
        RequestParams params = new RequestParams();

        params.put("phone", phone);

        if(buildNumber != null){
            params.put("build_number", buildNumber);
        }
        params.put("carrier", "PH_SMART");
        params.put("current_version", appVersion);
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("model", getDeviceModel());

        Log.d(TAG, "refresh packages url = " + url + ", params = " + params.toString());

        shortTimeoutClient.get(url, params, handler);
    }
	
	/**
	 * The Signature header carries regHash unchanged. A null params is replaced with a new object;
	 * otherwise the caller's object gains the four common keys, overwriting any keys of the same
	 * name.
	 */
	private static void getSigned(String appVersion, String regHash, String url, RequestParams params, AsyncHttpResponseHandler handler)
    {
        Header[] headers = {new BasicHeader("Signature", regHash)};
        if (params == null) {
            params = new RequestParams();
        }
        params.put("current_version", appVersion);
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("model", getDeviceModel());
        shortTimeoutClient.get(null, url, headers, params, handler);
    }

    /**
     * The key and the text are encoded with the platform default charset, and the 20-byte MAC
     * comes back as 40 lowercase hex characters.
     */
    private static String hmacSha1(String value, String key)
            throws java.io.UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException
    {
        byte[] keyBytes = key.getBytes();
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        byte[] text = value.getBytes();
        byte[] beforeEncoding = mac.doFinal(text);
        String afterEncoding = toHex(beforeEncoding);
        return afterEncoding;
    }

    /**
     * Lets the caller choose the request id, which getUserPackages fills with the current date
     * string; the id is returned unchanged.
     */
    public static String requestUserPackages(String appVersion, String regHash, String requestId, AsyncHttpResponseHandler handler){
        String url = userUrl + "/users/get";
        RequestParams params = new RequestParams();
        params.put("request_id", requestId);

        getSigned(appVersion, regHash, url, params, handler);

        Log.d(TAG, "get user packages url = " + url + ", params = " + params.toString());

        return requestId;
    }

    /**
     * Uses a date-string request id like the other user calls, but does not return it.
     */
    public static void deleteUserAccount(String appVersion, String regHash, AsyncHttpResponseHandler handler)
    {
        String url = userUrl + "/users/delete";
        RequestParams params = new RequestParams();
        params.put("request_id", String.valueOf(new Date()));
        getSigned(appVersion, regHash, url, params, handler);
    }

    /**
     * Adds the same common fields and Signature header as getSigned, but sends a POST with params
     * in the body.
     */
    private static void postSignedRaw(String appVersion, String regHash, String url, RequestParams params, AsyncHttpResponseHandler handler)
    {
        Header[] headers = {new BasicHeader("Signature", regHash)};
        if (params == null) {
            params = new RequestParams();
        }
        params.put("current_version", appVersion);
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("model", getDeviceModel());
        shortTimeoutClient.post(null, url, headers, params, "", handler);
    }

    /**
     * An unsigned POST of the recipient, the sender and the message text.
     */
    public static void sendSms(String message, String recipient, String sender, AsyncHttpResponseHandler handler){
        String url = smsUrl + "/send_sms";
        RequestParams params = new RequestParams();
        params.put("recipient", recipient);
        params.put("sender", sender);
        params.put("message", message);

        Log.d(TAG, "sendFreeSms url = " + url + ", params = " + params.toString());
        shortTimeoutClient.post(url, params, handler);
    }
}
