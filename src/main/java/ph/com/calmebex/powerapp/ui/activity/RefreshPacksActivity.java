/*
 * Fetches the user's packs and refreshes the pack list on first creation through two ApiClient
 * calls, each with a handler built on the application context, then waits for result broadcasts.
 * RefreshPacksReceiver, registered for the pack-get ok and failed actions for the activity's
 * lifetime, and the error dialog's listener are both given this activity. returnToMain and
 * showFetchError are package-visible, so they can call them. After re-creation no new requests are
 * sent, and an open error dialog gets the new listener.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.net.PackagesRefreshHandler;
import ph.com.calmebex.powerapp.net.UserPacksHandler;
import ph.com.calmebex.powerapp.ui.dialog.AlertDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.AlertListener;

public class RefreshPacksActivity extends android.support.v7.app.AppCompatActivity
{
    protected final String className = this.getClass().getName();
    private AlertListener errorDialogListener = new RefreshPacksDialogListener(
            this);
    private BroadcastReceiver packResultReceiver = new RefreshPacksReceiver(
            this);

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task has the activities above
     * it cleared; this screen is finished either way.
     */
    final void returnToMain()
    {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The dialog is added under "error", the tag onCreate looks up to set errorDialogListener
     * again.
     */
    final void showFetchError()
    {
        FragmentManager fm = getSupportFragmentManager();
        AlertDialogFragment alertFragment = AlertDialogFragment
                .newInstance(getString(R.string.app_name),
                        getString(R.string.err_pack_get_fail));
        alertFragment.setListener(errorDialogListener);
        alertFragment.setTag("error");
        fm.beginTransaction().add(alertFragment, "error").commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_packs);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        TypedArray a = obtainStyledAttributes(new int[] {
                R.attr.actionBarLogo
        });

        actionBar.setLogo(a.getResourceId(0, R.drawable.ic_logo_smart));
        a.recycle();

        // The receiver is registered before the requests start, so results are not sent before it
        // listens.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ph.com.calmebex.powerapp-e-pack-get-ok");
        filter.addAction("ph.com.calmebex.powerapp-e-pack-get-failed");
        registerReceiver(packResultReceiver, filter);

        // Requests go out only on first creation, so a configuration change does not fetch again.
        if (savedInstanceState == null)
        {
            AppSettings appSettings = AppSettings
                    .prefs(getApplicationContext());
            ApiClient.getUserPackages(appSettings.appVersionCode(),
                    appSettings.getRegHash(),
                    new UserPacksHandler(getApplicationContext()));
            ApiClient.refreshPackages(appSettings.appVersionCode(),
                    appSettings.getBuildNumber(),
                    appSettings.getPhone(),
                    new PackagesRefreshHandler(getApplicationContext()));
        }
        else
        {
            AlertDialogFragment errorFragment = (AlertDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("error");
            if (errorFragment != null)
                errorFragment.setListener(errorDialogListener);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate; it runs on every destroy because registration
        // runs on every create.
        unregisterReceiver(packResultReceiver);
        super.onDestroy();
    }
}
