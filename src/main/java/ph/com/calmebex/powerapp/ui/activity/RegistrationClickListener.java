/*
 * Click handler that starts the activation flow.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.view.View;

class RegistrationClickListener implements View.OnClickListener {
  final RegistrationActivity activity;
  
  RegistrationClickListener(RegistrationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onActivateClicked();
  }

}
