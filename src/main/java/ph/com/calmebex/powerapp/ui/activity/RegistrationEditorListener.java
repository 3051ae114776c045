/*
 * Lets the keyboard's Done action start activation, as the button does.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegistrationEditorListener implements TextView.OnEditorActionListener {
  final RegistrationActivity activity;
  
  RegistrationEditorListener(RegistrationActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      activity.onActivateClicked();
      return true;
    }
    // Returning false leaves every other IME action to the default handling.
    return false;
  }

}
