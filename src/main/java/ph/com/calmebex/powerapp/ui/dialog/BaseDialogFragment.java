package ph.com.calmebex.powerapp.ui.dialog;

import android.os.Bundle;
import ph.com.calmebex.powerapp.R;

/**
 * Shared base for these dialogs: window style, background, and a tag that survives recreation.
 */
public class BaseDialogFragment extends android.support.v4.a.h {

    /**
     * Null until setTag is called or a saved state holds one.
     */
    protected String tag = null;

    // Applies the frameless dialog style (2) and restores the saved tag.
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        a(2, android.R.style.Theme_Dialog);
        if (savedInstanceState != null)
            tag = savedInstanceState.getString("tag");
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
    
    // Saves the tag.
    @Override
    public void e(Bundle outState) {
        outState.putString("tag", tag);
        super.e(outState);
    }

    // Sets the dialog window background.
    @Override
    public void f() {
        super.f();

        if (c() != null) {
            c().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        }
    }
}
