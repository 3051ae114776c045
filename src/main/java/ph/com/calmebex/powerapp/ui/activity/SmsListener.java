/*
 * Handles the compose message dialog: send shows progress and posts the message through ApiClient
 * with the stored phone number as sender, leaving the result to SendSmsHandler; back reopens the
 * contact picker.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.support.v4.app.FragmentManager;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.net.SendSmsHandler;
import ph.com.calmebex.powerapp.ui.dialog.ComposeListener;
import ph.com.calmebex.powerapp.ui.dialog.ContactPickerDialogFragment;

class SmsListener implements ComposeListener {

  final MainActivity activity;

  SmsListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onSend(String number, String message) {
    activity.showProgress(activity.getString(R.string.spiel_progress_dialog_sms));

    ApiClient.sendSms(message,
        number,
        activity.appSettings.getPhone(),
        new SendSmsHandler(activity.getApplicationContext()));
  }

  @Override
  public void onBack(String number, String message) {
    FragmentManager fm = activity.getSupportFragmentManager();
    // The number and message typed so far are passed to the picker, and its choice returns through
    // the activity's contactPickerListener.
    ContactPickerDialogFragment fr = ContactPickerDialogFragment.newInstance(
        number,
        message);

    fr.setListener(activity.contactPickerListener);
    fr.setTag("select_contact");

    fm.beginTransaction().add(fr, "select_contact").commit();
  }
}
