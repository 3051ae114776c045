/*
 * Base for the package's dialogs. It gives each subclass a frameless style, a string tag that
 * survives recreation through saved state, and a custom window background applied once the dialog
 * starts. A subclass that overrides onCreate must call super for the tag to be restored.
 */
package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import ph.com.calmebex.powerapp.R;

public class BaseDialogFragment extends android.support.v4.app.DialogFragment {

    protected String tag = null;

    // Applies the frameless dialog style and restores the saved tag.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
        if (savedInstanceState != null)
            tag = savedInstanceState.getString("tag");
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
    
    // Saves the tag.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tag", tag);
        super.onSaveInstanceState(outState);
    }

    // Sets the dialog window background.
    @Override
    public void onStart() {
        super.onStart();

        // getDialog() returns null when the fragment is shown as an embedded view rather than as a
        // dialog.
        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        }
    }
}
