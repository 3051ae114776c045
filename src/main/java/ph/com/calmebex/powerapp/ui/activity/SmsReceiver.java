/*
 * Reads incoming SMS broadcasts on the PIN screen. When a message part comes from the short code,
 * it takes the four characters after the known prefix and puts them in the PIN field, so the user
 * need not type the code. Any parsing error is ignored.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

class SmsReceiver extends BroadcastReceiver {

  final PINActivity activity;

  SmsReceiver(PINActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context con, Intent intent) {
    // Bodies from the short code are appended here, so a message split over several parts builds
    // up in one string.
    String strMessage = "";
    String SMS_READ_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    Bundle extras = intent.getExtras();
    String action = intent.getAction();

    if ((SMS_READ_ACTION.equals(action))) {
      Log.d(PINActivity.tag,
          "PowerApp.Event.Pin.ACTION_SMS_RECEIVED");
      SmsMessage[] messages = null;
      if (extras != null) {
        Log.d(PINActivity.tag,
            "PowerApp.Event.Pin.ACTION_SMS_RECEIVED extras");
        try {
          // Get the SMS message.
          Object[] pdus = (Object[]) extras.get("pdus");
          messages = new SmsMessage[pdus.length];
          for (int i = 0; i < messages.length; i++) {
            messages[i] = SmsMessage
                .createFromPdu((byte[]) pdus[i]);
            Log.d(PINActivity.tag,
                "PowerApp.Event.Pin.ACTION_SMS_RECEIVED extras" + messages[i].getOriginatingAddress());
            if (messages[i] != null) {
              
              // A part without a sender ends handling of the whole broadcast, including any parts
              // after it.
              if (messages[i].getOriginatingAddress() == null) {
                 return;
              }
              
              // the PIN code is sent from this short code
              if (messages[i].getOriginatingAddress().equals("5555")) {
                strMessage += messages[i].getMessageBody();
                // The prefix is removed and the first four characters are kept; for example, "Your
                // PowerApp code is: 4821" gives "4821". A shorter remainder throws, and the catch
                // below leaves the field unchanged.
                String code = strMessage.replace("Your PowerApp code is: ", "").substring(0, 4);
                activity.pinField.setText(code);
              }
            }
          }
        } catch (Exception e) {
        }
      }
    }
  }
}
