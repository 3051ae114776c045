/*
 * Base screen that loads the shared AppSettings and the default theme in onCreate, and offers
 * helpers for alert and progress dialogs. The progress dialog is tracked by the fragment tag
 * "progress": showProgress removes any earlier one first, and hideProgress finds it by that tag.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.os.Bundle;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.ui.dialog.AlertDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.ProgressDialogFragment;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
    private static final String TAG = BaseActivity.class.getName();

    /**
     * Set in onCreate, so it is null until super.onCreate has run in a subclass.
     */
    protected AppSettings appSettings;

    /**
     * Show the regular message dialog.
     */
    protected void showAlert(String message) {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                getString(R.string.app_name), message);
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        // The null tag lets several alerts be added at once, and none of them can be looked up
        // later.
        ft.add(dialog, null).commit();
    }

    protected void showProgress(String message) {
        // Hiding first means at most one fragment tagged "progress" is expected when the lookup in
        // hideProgress runs.
        hideProgress();
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ProgressDialogFragment dialog = ProgressDialogFragment
                .newInstance(message);
        dialog.setTag("progress");
        ft.add(dialog, "progress").commit();
    }

    protected void hideProgress() {
        Thread.dumpStack();
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        ProgressDialogFragment d = (ProgressDialogFragment) fm
                .findFragmentByTag("progress");
        // The lookup returns null when no progress dialog is showing, so calling this twice is
        // harmless.
        if (d != null) {
            d.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettings = AppSettings.prefs(getApplicationContext());
        setTheme(R.style.Theme_Default);
    }
}
