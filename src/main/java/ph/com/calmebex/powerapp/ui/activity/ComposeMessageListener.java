/*
 * Handles the contact picker's result on the main screen: a cancel shows an invalid-SMS alert, and
 * a chosen contact opens the compose dialog seeded with the current free text count.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.support.v4.app.FragmentManager;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.ui.dialog.ComposeMessageDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.ContactPickerListener;

class ComposeMessageListener implements ContactPickerListener {

  final MainActivity activity;

  ComposeMessageListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {
    activity.showAlert(activity.getString(R.string.err_dialog_sms_invalid));
  }

  @Override
  public void onContactSelected(String name, String number) {
    FragmentManager fm = activity.getSupportFragmentManager();
    ComposeMessageDialogFragment fr = ComposeMessageDialogFragment.newInstance(name, number,
        activity.appSettings.getFreeTextCount());

    // The compose dialog reports back through the activity's shared composeListener, so sending or
    // going back is handled there rather than here.
    fr.setListener(activity.composeListener);
    fr.setTag("compose_message");

    fm.beginTransaction().add(fr, "compose_message").commit();
  }
}
