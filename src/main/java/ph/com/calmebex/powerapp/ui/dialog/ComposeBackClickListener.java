package ph.com.calmebex.powerapp.ui.dialog;

import android.view.View;

class ComposeBackClickListener implements View.OnClickListener {
    final ComposeMessageDialogFragment dialog;
    final String name;




    ComposeBackClickListener( ComposeMessageDialogFragment dialog, String name) {
        this.dialog = dialog;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        // Returns the name captured at view creation and the current number; dialog.dismiss() always
        // runs.
        if (dialog.listener != null) {
            dialog.listener.onBack(name, dialog.number);
        }
        dialog.dismiss();
    }
}
