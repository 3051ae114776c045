package ph.com.calmebex.powerapp.ui.activity;

import android.os.Bundle;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.ui.dialog.AlertDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.ProgressDialogFragment;

/**
 * Base for the app's screens: provides appSettings and the shared alert and progress dialogs.
 */
public class BaseActivity extends android.support.v7.a.g {
    private static final String TAG = BaseActivity.class.getName();

    protected AppSettings appSettings;

    /**
     * Show the regular message dialog.
     */
    protected void showAlert(String message) {
        android.support.v4.a.r fm = e();
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                getString(R.string.app_name), message);
        android.support.v4.a.ac ft = fm.a();
        // No tag is given, so these alerts cannot be looked up later, and several may be shown at
        // once.
        ft.a(dialog, null).c();
    }

    protected void showProgress(String message) {
        // Runs first so that only one dialog sits under the "progress" tag.
        hideProgress();
        android.support.v4.a.ac ft = e().a();
        ProgressDialogFragment dialog = ProgressDialogFragment
                .newInstance(message);
        dialog.setTag("progress");
        ft.a(dialog, "progress").c();
    }

    protected void hideProgress() {
        Thread.dumpStack();
        android.support.v4.a.r fm = e();
        ProgressDialogFragment d = (ProgressDialogFragment) fm
                .a("progress");
        if (d != null) {
            d.b();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before subclasses call setContentView, so both appSettings
        // and the theme are in place for their layouts.
        appSettings = AppSettings.getInstance(getApplicationContext());
        setTheme(R.style.Theme_Default);
    }
}
