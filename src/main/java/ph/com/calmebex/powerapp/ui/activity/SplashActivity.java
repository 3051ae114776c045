/*
 * Drives the splash screen. Each resume registers the alert receiver, starts AppService, offers an
 * update dialog when the installed version is older than the advertised one, and queues a SIM
 * check on one background thread. The reset receiver lives from create to destroy; the alert
 * receiver only between resume and pause.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.service.AppService;
import ph.com.calmebex.powerapp.ui.dialog.AlertDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.AlertListener;
import ph.com.calmebex.powerapp.ui.dialog.CheckToggleListener;
import ph.com.calmebex.powerapp.ui.dialog.UpdateOptionalDialog;

public class SplashActivity extends BaseActivity {

  /**
   * Set when an update dialog is added and cleared by UpdateRequiredListener or
   * OptionalUpdateListener; while true, showUpdateDialog returns at once, so dialogs never stack.
   */
  boolean updateDialogShowing = false;
  /**
   * One worker thread runs the SIM checks, so checks queued by repeated resumes run one after
   * another.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  private AlertListener updateRequiredListener = new UpdateRequiredListener(this);

  private CheckToggleListener updateOptionalListener = new OptionalUpdateListener(this);

  private BroadcastReceiver alertReceiver = new AlertReceiver(this);

  private BroadcastReceiver resetReceiver = new ResetReceiver(this);

  private void registerAlertReceiver() {
    IntentFilter filter = new IntentFilter();
    // Priority 1000 puts this receiver ahead of lower-priority ones for ordered broadcasts, so
    // AlertReceiver can abort an alert it has shown.
    filter.setPriority(1000);
    filter.addAction("ph.com.calmebex.powerapp-e-alert");
    filter.addAction("ph.com.calmebex.powerapp-e-update-check");
    filter.addAction("ph.com.calmebex.powerapp-e-reg-reset");
    registerReceiver(alertReceiver, filter);
  }

  private void unregisterAlertReceiver() {
    unregisterReceiver(alertReceiver);
  }

  void showUpdateDialog() {
    if (updateDialogShowing) return;

    // appVersionCode is a string parsed to an int here, e.g. "12" against an update version of 14
    // counts as outdated.
    boolean isOutdated =
        Integer.valueOf(appSettings.appVersionCode()) < appSettings.getUpdateVersion();
    if (!isOutdated) return;

    String message = appSettings.getUpdateMessage();

    // A required update shows a non-cancelable alert; otherwise the optional dialog appears only
    // while the update-shown setting is true.
    if (appSettings.isUpdateRequired()) {
      updateDialogShowing = true;

      FragmentManager fm = getSupportFragmentManager();
      AlertDialogFragment fr =
          AlertDialogFragment.newInstance(getString(R.string.app_name), message);

      fr.setCancelable(false);
      fr.setPositiveText(getString(R.string.update_now));
      fr.setListener(updateRequiredListener);
      fr.setTag("update-required");

      fm.beginTransaction().add(fr, "update-required").commit();
    } else if (appSettings.isUpdateShown()) {
      updateDialogShowing = true;

      FragmentManager fm = getSupportFragmentManager();
      UpdateOptionalDialog fr = UpdateOptionalDialog.newInstance(message);

      fr.setCancelable(false);
      fr.setListener(updateOptionalListener);
      fr.setTag("update-optional");

      fm.beginTransaction().add(fr, "update-optional").commit();
    }
  }

  void openRegistration() {
    Intent intent = new Intent(this, RegistrationActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    // Finishing removes the splash screen from the back stack, so back does not return here.
    finish();
  }

  void resetAndRefreshPacks() {
    appSettings.setBuildNumber(null);
    Intent intent = new Intent(this, RefreshPacksActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Dialog fragments restored from saved state are new instances, so their listeners are set
    // again, found by the tags used when they were added.
    if (savedInstanceState != null) {
      AlertDialogFragment fr = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag("update-required");
      if (fr != null) {
        fr.setListener(updateRequiredListener);
      }

      UpdateOptionalDialog optionalDialog = (UpdateOptionalDialog) getSupportFragmentManager().findFragmentByTag("update-optional");
      if (optionalDialog != null) {
        optionalDialog.setListener(updateOptionalListener);
      }
    }

    IntentFilter filter = new IntentFilter();
    filter.addAction("ph.com.calmebex.powerapp-e-reg-reset");
    filter.addAction("ph.com.calmebex.powerapp-e-pack-get");
    registerReceiver(resetReceiver, filter);
  }

  @Override
  protected void onDestroy() {
    // The reset receiver is unregistered to match onCreate, and the executor is shut down so it
    // accepts no further checks.
    unregisterReceiver(resetReceiver);
    executor.shutdown();

    super.onDestroy();
  }

  @Override
  protected void onPause() {
    unregisterAlertReceiver();

    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    registerAlertReceiver();

    startService(new Intent(this, AppService.class));

    showUpdateDialog();

    executor.submit(new SimCheckTask(this));
  }
}
