/*
 * Collects a PIN typed by the user and verifies it with ApiClient.verifyPhone, using the request
 * id and phone number taken from the intent. A progress dialog is shown while the request runs,
 * and PinResponseHandler is passed as the callback. The retry and success dialogs share one
 * listener, which is set again by tag after re-creation. An SMS_RECEIVED receiver is registered at
 * the highest priority for the activity's lifetime. Completion broadcasts a registration-update
 * action, opens RefreshPacksActivity and closes this screen.
 */
package ph.com.calmebex.powerapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.ui.dialog.AlertDialogFragment;
import ph.com.calmebex.powerapp.ui.dialog.AlertListener;
import ph.com.calmebex.powerapp.ui.dialog.ProgressDialogFragment;

public class PINActivity extends BaseActivity
{
	static String tag = PINActivity.class.getSimpleName();
	/**
	 * The activity itself, set in onCreate and passed to ApiClient as the context.
	 */
	private Context context;
	EditText pinField;
	private Button activateButton;
	private ActionBar actionBar;
	private String pinRequestId;
	private String phoneNumber;
	/**
	 * Package-private so helpers given this activity can change it; it is saved in
	 * onSaveInstanceState and restored in onCreate.
	 */
	int retryCount = 0;
	private BroadcastReceiver smsReceiver = new SmsReceiver(this);
	private AlertListener dialogListener = new PinDialogListener(this);

	private void submitPin(String pin)
	{
		// The progress dialog is added before the request is sent, so it is up while the request
		// runs.
		showProgress();
		ApiClient.verifyPhone(context, phoneNumber, pinRequestId, pin,
				new PinResponseHandler(this));
	}

	final void showRetryDialog(String message)
	{
		FragmentManager fm = getSupportFragmentManager();
		AlertDialogFragment alertFragment = AlertDialogFragment
				.newInstance(getString(R.string.app_name), message);
		alertFragment.setPositiveText(getString(R.string.yes));
		alertFragment.setNegativeText(getString(R.string.no));
		alertFragment.setListener(dialogListener);
		alertFragment.setTag("pin-retry");
		fm.beginTransaction().add(alertFragment, "pin-retry").commit();
	}

	final void showSuccessDialog(String message)
	{
		FragmentManager fm = getSupportFragmentManager();
		AlertDialogFragment alertFragment = AlertDialogFragment
				.newInstance(getString(R.string.app_name), message);

		alertFragment.setListener(dialogListener);
		alertFragment.setTag("pin-success");
		fm.beginTransaction().add(alertFragment, "pin-success").commit();
	}

	private void showProgress()
	{
		// Any progress dialog still found under the tag is dismissed before a new one is added.
		hidePinProgress();
		FragmentManager fm = getSupportFragmentManager();
		ProgressDialogFragment progressDialog = ProgressDialogFragment
				.newInstance(getString(R.string.spiel_activity_pin_progress));
		progressDialog.setTag("pin-progress");
		fm.beginTransaction().add(progressDialog, "pin-progress").commit();
	}

	final void hidePinProgress()
	{
		ProgressDialogFragment progressFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(
				"pin-progress");
		if (progressFragment != null)
		{
			progressFragment.dismiss();
		}
	}

	final void onActivationComplete()
	{
		Intent intent;

		// The broadcast goes out before RefreshPacksActivity starts and this activity finishes.
		intent = new Intent();
		intent.setAction("ph.com.calmebex.powerapp-e-reg-update");
		sendBroadcast(intent);

		intent = new Intent(this, RefreshPacksActivity.class);
		startActivity(intent);
		finish();
	}

	final void validateAndSubmit()
	{
		String pin = pinField.getText().toString();
		// Empty text shows an alert and sends nothing; any non-empty text, even spaces only, is
		// submitted unchanged.
		if (TextUtils.isEmpty(pin))
		{
			showAlert(getString(R.string.spiel_activity_pin));
		}
		else
		{
			// submit
			submitPin(pin);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pin);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			pinRequestId = extras.getString("pin-request-id");
			phoneNumber = extras.getString("pin-phone");
		}
		else
		{
			// finish does not return from onCreate, so views and the receiver are still set up,
			// and onDestroy still unregisters it.
			finish();
		}
		context = this;
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		TypedArray a = obtainStyledAttributes(
				new int[] { R.attr.actionBarLogo });
		// Uses the theme's actionBarLogo attribute, falling back to ic_logo_smart, and recycles
		// the array afterwards.
		actionBar.setLogo(a.getResourceId(0, R.drawable.ic_logo_smart));
		a.recycle();

		pinField = (EditText) findViewById(R.id.et_pin);
		pinField.setOnEditorActionListener(new PinEditorActionListener(this));
		activateButton = (Button) findViewById(R.id.btn_activate);
		activateButton.setOnClickListener(new PinClickListener(this));

		// Starts at 0 and is restored from the saved "pin-retry" value only on re-creation; that
		// key is separate from the dialog tag of the same name.
		retryCount = 0;
		if (savedInstanceState != null)
		{
			retryCount = savedInstanceState.getInt("pin-retry", 0);
			AlertDialogFragment retryFragment = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag(
					"pin-retry");
			if (retryFragment != null)
			{
				retryFragment.setListener(dialogListener);
			}
			AlertDialogFragment successFragment = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag(
					"pin-success");
			if (successFragment != null)
			{
				successFragment.setListener(dialogListener);
			}
		}

		IntentFilter filter = new IntentFilter();

		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE asks for the highest ordering among receivers of SMS_RECEIVED.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Every item returns true; only the home arrow acts, and it closes the screen.
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("pin-retry", retryCount);
		super.onSaveInstanceState(outState);
	}
}
