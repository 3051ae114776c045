/*
 * Click handler that submits the PIN through validateAndSubmit.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.view.View;

class PinClickListener implements View.OnClickListener {
  final PINActivity activity;
  
  PinClickListener(PINActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.validateAndSubmit();
  }

}
