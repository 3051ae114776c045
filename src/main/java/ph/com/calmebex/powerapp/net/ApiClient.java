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

import a.a.a.a.f;
import a.a.a.a.i;

import ph.com.calmebex.powerapp.data.AppSettings;

public class ApiClient {

    private static int serverIndex = ServerConfig.INDEX_BACKUP;
    private static final String userUrl = ServerUrls.baseUrls[serverIndex];
    private static final String packagesUrl = ServerUrls.packagesUrls[serverIndex];
    private static final String feedbackUrl = ServerUrls.feedbackUrls[serverIndex];
    private static final String phoneUrl = ServerUrls.phoneUrls[serverIndex];
    private static final String smsUrl = ServerUrls.smsUrls[serverIndex];

    private static a.a.a.a.a_2 shortTimeoutClient = new a.a.a.a.a_2();
    private static a.a.a.a.a_2 longTimeoutClient = new a.a.a.a.a_2();

    private static final String TAG = a.a.a.a.a_2.class.getName();

    private static final String SECRET = "HMAC_KEY_PLACEHOLDER";

    static
    {
        shortTimeoutClient.a(30 * 1000);
        longTimeoutClient.a(60 * 1000);
    }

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

    public static String getUserPackages(String appVersion, String regHash, f handler){
        return requestUserPackages(appVersion, regHash, String.valueOf(new Date()), handler);
    }

    public static String buyPackage(String appVersion, String regHash, String planName, String validity, f handler)
    {
        return buyPackageWithRequest(appVersion, regHash, String.valueOf(new Date()), planName, validity, handler);
    }

    public static String buyPackageWithRequest(String appVersion, String regHash, String requestId, String planName, String validity, f handler)
    {
        String url = userUrl + "/users/put";
        i params = new i();
        params.a("request_id", requestId);
        params.a("plan", planName);
        params.a("validity", validity);
        postSigned(appVersion, regHash, url, params, handler);

        Log.d(TAG, "buy package url = " + url + ", params = " + params.toString());

        return requestId;
    }

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            chars[i*2] = HEX_DIGITS[b >>> 4];
            chars[i*2+1] = HEX_DIGITS[b & 0xf];
        }
        return new String(chars);
    }


    public static void submitPhoneRegistration(Context c, String phone, f handler){
        String url = phoneUrl + "/phone/submit";
        String deviceId = getDeviceId(c);
        String requestId = deviceId + new Date().getTime();
        i params = new i();
        params.a("phone", phone);
        params.a("request_id", requestId);
        params.a("device_id", deviceId);
        Log.d(TAG, "deviceId = " + deviceId);
        String baseString = "?phone=" + phone + "&request_id=" + requestId + "&device_id=" + deviceId;
        try {
            String sig = hmacSha1(baseString, SECRET);
            params.a("sig", sig);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


        params.a("current_version", AppSettings.getInstance(c).appVersionCode());
        params.a("os", "android");
        params.a("os_version", Build.VERSION.RELEASE);
        params.a("model", getDeviceModel());

        //time out automatically if no response after 30 seconds
        Log.d(TAG, "sending registration, url = " + url + ", params = " + params.toString());
        shortTimeoutClient.a(url, params, handler);
    }

    public static void verifyPhone(Context c, String phone, String requestId, String pin, f handler){
        String url = phoneUrl + "/phone/verify";
        String deviceId = getDeviceId(c);
        i params = new i();
        params.a("phone", phone);
        params.a("request_id", requestId);
        params.a("device_id", deviceId);
        params.a("pin", pin);
        String baseString = "?phone=" + phone + "&request_id=" + requestId + "&device_id=" + deviceId + "&pin=" + pin;
        try {
            String sig = hmacSha1(baseString, SECRET);
            params.a("sig", sig);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


        params.a("current_version", AppSettings.getInstance(c).appVersionCode());
        params.a("os", "android");
        params.a("os_version", Build.VERSION.RELEASE);
        params.a("model", getDeviceModel());

        //time out automatically if no response after 30 seconds
        shortTimeoutClient.a(url, params, handler);
    }

    public static void requestFreeCredits(String phone, f handler){
        Log.d(TAG, "sendFreeSms");
        String url = smsUrl + "/get_credits";
        i params = new i();
        params.a("phone", phone);

        shortTimeoutClient.b(url, params, handler);
    }

    public static void sendAck(String appVersion, String regHash){
        String url = userUrl + "/ack";
        postSigned(appVersion, regHash, url, null, null);
    }

    public static void sendFeedback(String appVersion, String regHash, float rating, String comment, f handler){
        String url = feedbackUrl + "/feedback";
        i params = new i();
        params.a("rating", Float.toString(rating));
        params.a("comment", comment);
        Log.d(TAG, "url = " + url);
        postSignedRaw(appVersion, regHash, url, params, handler);
    }

    public static void refreshPackages(String appVersion, String buildNumber, String phone, f handler){
        Thread.dumpStack();
        String url = packagesUrl + "/packages/get";
        i params = new i();

        params.a("phone", phone);

        if(buildNumber != null){
            params.a("build_number", buildNumber);
        }
        params.a("carrier", "PH_SMART");
        params.a("current_version", appVersion);
        params.a("os", "android");
        params.a("os_version", Build.VERSION.RELEASE);
        params.a("model", getDeviceModel());

        Log.d(TAG, "refresh packages url = " + url + ", params = " + params.toString());

        shortTimeoutClient.a(url, params, handler);
    }
	
	private static void postSigned(String appVersion, String regHash, String url, i params, f handler)
    {
        Header[] headers = {new BasicHeader("Signature", regHash)};
        if (params == null) {
            params = new i();
        }
        params.a("current_version", appVersion);
        params.a("os", "android");
        params.a("os_version", Build.VERSION.RELEASE);
        params.a("model", getDeviceModel());
        shortTimeoutClient.a(null, url, headers, params, handler);
    }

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

    public static String requestUserPackages(String appVersion, String regHash, String requestId, f handler){
        String url = userUrl + "/users/get";
        i params = new i();
        params.a("request_id", requestId);

        postSigned(appVersion, regHash, url, params, handler);

        Log.d(TAG, "get user packages url = " + url + ", params = " + params.toString());

        return requestId;
    }

    public static void deleteUserAccount(String appVersion, String regHash, f handler)
    {
        String url = userUrl + "/users/delete";
        i params = new i();
        params.a("request_id", String.valueOf(new Date()));
        postSigned(appVersion, regHash, url, params, handler);
    }

    private static void postSignedRaw(String appVersion, String regHash, String url, i params, f handler)
    {
        Header[] headers = {new BasicHeader("Signature", regHash)};
        if (params == null) {
            params = new i();
        }
        params.a("current_version", appVersion);
        params.a("os", "android");
        params.a("os_version", Build.VERSION.RELEASE);
        params.a("model", getDeviceModel());
        shortTimeoutClient.a(null, url, headers, params, "", handler);
    }

    public static void sendSms(String method, String recipient, String sender, f handler){
        String url = smsUrl + "/send_sms";
        i params = new i();
        params.a("recipient", recipient);
        params.a("sender", sender);
        params.a("message", method);

        Log.d(TAG, "sendFreeSms url = " + url + ", params = " + params.toString());
        shortTimeoutClient.b(url, params, handler);
    }
}
