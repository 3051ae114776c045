/*
 * Screen where a user enters a mobile number to register. On start it saves the SIM serial and
 * fills in the device's own number without the country code. Activate, or Done on the keyboard,
 * opens a yes/no confirmation. A yes sends the number with the 63 prefix to the server, and
 * RegistrationResponseHandler then opens the PIN screen with the returned request id. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, closes this screen when registration
 * is updated elsewhere.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.ui.dialog.AlertDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.AlertListener;
import ph.com.calmebex.powerapp.ui.dialog.ProgressDialogFragment;

public class RegistrationActivity extends BaseActivity {

    /**
     * Instance field read by RegistrationResponseHandler for its log lines.
     */
    final String TAG = getClass().getName();

    /**
     * Package-private so RegistrationDialogListener can read the number when the user confirms.
     */
    EditText phoneInput;
    private Button activateButton;
    private android.support.v7.app.ActionBar actionBar;

    /**
     * One listener instance is kept so it can be attached again to a confirm dialog restored after
     * recreation.
     */
    private AlertListener confirmDialogListener = new RegistrationDialogListener(this);
    private BroadcastReceiver receiver = new RegistrationReceiver(this);

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        context = this;

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        // This uses the theme's actionBarLogo when set, and the default logo otherwise.
        TypedArray ta = obtainStyledAttributes(new int[] {R.attr.actionBarLogo});
        actionBar.setLogo(ta.getResourceId(0, R.drawable.ic_logo_smart));
        ta.recycle();

        phoneInput = (EditText) findViewById(R.id.et_phone);
        phoneInput
                .setOnEditorActionListener(new RegistrationEditorListener(this));

        this.activateButton = (Button) findViewById(R.id.btn_activate);
        activateButton.setOnClickListener(new RegistrationClickListener(this));

        // A restored dialog fragment has lost its listener, so the listener is set again here;
        // without this step a Yes after rotation would do nothing.
        if (savedInstanceState != null) {
            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
            AlertDialogFragment dialog = (AlertDialogFragment) fm.findFragmentByTag("reg-confirm");
            if (dialog != null) {
                dialog.setListener(confirmDialogListener);
            }
        }

        if (this.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TELEPHONY)) {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The serial is only stored on devices that have telephony.
            String serial = manager.getSimSerialNumber();
            appSettings.setSimSerial(serial);

            String phone = digitsOnly(manager.getLine1Number());

            // The field takes the number without the 63 country code
            if (!TextUtils.isEmpty(phone) && phone.startsWith("63")) {
                // startsWith ensures the first "63" is the leading one; for example,
                // "639171234567" becomes "9171234567".
                phoneInput.setText(phone.replaceFirst("63", ""));
            }
        }

        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ph.com.calmebex.powerapp-e-reg-update");
        filter.addAction("ph.com.calmebex.powerapp-cachefront-start");
        registerReceiver(receiver, filter);

    }

    /**
     * The phone passed here already includes the 63 prefix, as produced by
     * RegistrationDialogListener.
     */
    void openPinScreen(String phone, String requestId) {
        Intent intent = new Intent(this, PINActivity.class);
        intent.putExtra("pin-phone", phone);
        intent.putExtra("pin-request-id", requestId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The progress dialog is shown before the request; the response handler hides it on success
     * and on failure.
     */
    final void register(String phoneNumber) {

        showRegisterProgress();

        ApiClient.submitPhoneRegistration(context, phoneNumber,
                new RegistrationResponseHandler(this, phoneNumber));
    }

    /**
     * Keeps only the characters 0 to 9; for example, "+63 (917) 123" becomes "63917123". Null or
     * empty input is returned unchanged.
     */
    private String digitsOnly(String input) {
        String digits = "0123456789";
        if (!TextUtils.isEmpty(input)) {
            String output = "";
            for (int i = 0; i < input.length(); i++) {
                if (digits.indexOf(input.charAt(i)) >= 0) {
                    output += input.charAt(i);
                }
            }
            return output;
        } else {
            return input;
        }
    }

    private void showRegisterProgress() {
        // Removing any earlier progress dialog keeps a single "reg-progress" fragment for
        // hideRegisterProgress to find.
        hideRegisterProgress();
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        ProgressDialogFragment dialog = ProgressDialogFragment
                .newInstance(getString(R.string.spiel_activity_registration_progress));
        dialog.setTag("reg-progress");
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "reg-progress").commit();
    }

    final void hideRegisterProgress() {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        ProgressDialogFragment d = (ProgressDialogFragment) fm.findFragmentByTag("reg-progress");
        if (d != null) {
            d.dismiss();
        }
    }

    /**
     * Text that is only whitespace still counts as non-empty here.
     */
    final void onActivateClicked() {

        String phoneNumber = phoneInput.getText().toString();

        if (!TextUtils.isEmpty(phoneNumber)) {
            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                    getString(R.string.app_name), getString(
                            R.string.spiel_activity_registration_continue).replace(
                            "[PHONE]", "+63" + phoneNumber));
            dialog.setPositiveText(getString(R.string.yes));
            dialog.setNegativeText(getString(R.string.no));
            dialog.setListener(confirmDialogListener);
            dialog.setTag("reg-confirm");

            android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, "reg-confirm").commit();
        } else {
            // An empty field shows the registration hint instead of the confirmation.
            showAlert(getString(R.string.spiel_activity_registration));
        }
    }

}
