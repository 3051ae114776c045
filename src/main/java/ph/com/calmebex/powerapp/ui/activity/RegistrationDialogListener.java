/*
 * Handles the registration confirmation dialog; only a positive answer on the "reg-confirm" dialog
 * triggers registration.
 */
package ph.com.calmebex.powerapp.ui.activity;

import ph.com.calmebex.powerapp.ui.dialog.AlertListener;

class RegistrationDialogListener implements AlertListener {
  final RegistrationActivity activity;

  RegistrationDialogListener(RegistrationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositive(String tag) {
    System.out.println("TAGTHIS: " + tag);
    if ("reg-confirm".equals(tag)) {
      // The input holds the number without its country code, so "63" is added; for example,
      // "9171234567" becomes "639171234567".
      activity.register("63" + activity.phoneInput.getText().toString());
    }
  }

  @Override
  public void onNegative(String tag) {

  }

}
