/*
 * Acts on the PIN screen's dialog buttons according to each dialog's tag.
 */
package ph.com.calmebex.powerapp.ui.activity;

import ph.com.calmebex.powerapp.ui.dialog.AlertListener;

class PinDialogListener implements AlertListener {
  final PINActivity activity;
  
  PinDialogListener(PINActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositive(String tag) {
    // Both buttons of the retry dialog close the screen. Only the positive button of the success
    // dialog completes activation.
    if ("pin-retry".equals(tag)) {
      activity.finish();
    } else if ("pin-success".equals(tag)) {
      activity.onActivationComplete();
    }
  }

  @Override
  public void onNegative(String tag) {
    if ("pin-retry".equals(tag)) {
      activity.finish();
    }
  }

}
