package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final UpdateOptionalDialog owner;




    ToggleClickListener( UpdateOptionalDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // onNegative gets the inverse of the checkbox state. owner.dismiss() runs with or without a
        // listener.
        if (owner.listener != null) {

            boolean showAgain = !owner.showAgainCheckBox.isChecked();

            owner.listener.onNegative(showAgain);
        }
        owner.dismiss();
    }
}
