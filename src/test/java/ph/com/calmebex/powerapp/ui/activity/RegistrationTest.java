/*
 * Tests RegistrationActivity. It covers reading the number and SIM serial from a stubbed telephony
 * service, refusing an empty number, confirming and registering the number, and showing the
 * server's own message when registration is refused. Each test starts from a fresh process. A
 * successful registration must open the PIN screen with the phone and a request id.
 */
package ph.com.calmebex.powerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Before
	public void setUp() throws Exception {
		Stands.freshProcess();
	}

	@Test
	public void numberFromTheSimIsConfirmedAndRegisteredThenThePinScreenOpens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The permission and the telephony feature are granted first, so the activity is allowed
		// to read the line number and SIM serial.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimSerialNumber("8963000000000000001");
		shadowOf(tm).setLine1Number("+63 (917) 555-0101");

		RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		// The line number "+63 (917) 555-0101" must be shown as the bare "9175550101", with
		// punctuation and the +63 prefix removed.
		assertEquals("9175550101", activity.phoneInput.getText().toString());
		assertEquals("8963000000000000001", AppSettings.prefs(app).getSimSerial());

		activity.phoneInput.setText("");
		activity.findViewById(R.id.btn_activate).performClick();
		assertEquals(activity.getString(R.string.spiel_activity_registration), Ui.alert(activity));

		activity.phoneInput.setText("9175550101");
		activity.findViewById(R.id.btn_activate).performClick();
		android.support.v4.app.Fragment confirm = Ui.dialog(activity, "reg-confirm");
		// The confirmation dialog must show the number with +63 added in front.
		assertTrue(Ui.text(confirm).contains("+639175550101"));
		Ui.tap(confirm, R.id.btn_positive);

		Intent pin = Ui.nextScreen(activity);
		assertEquals(PINActivity.class.getName(), pin.getComponent().getClassName());
		// The PIN screen gets the number as 63 plus the digits, without the plus sign.
		assertEquals("639175550101", pin.getStringExtra("pin-phone"));
		assertNotNull(pin.getStringExtra("pin-request-id"));
		// The stub server must have issued a PIN for that number.
		assertNotNull(Stands.pinFor("639175550101"));
	}

	@Test
	public void anErrorAnswerShowsTheServersMessage() throws Exception {
		RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		// "917" is sent to the server. Its refusal message must be shown, and no next screen may
		// start.
		activity.phoneInput.setText("917");
		activity.findViewById(R.id.btn_activate).performClick();
		Ui.tap(Ui.dialog(activity, "reg-confirm"), R.id.btn_positive);
		assertEquals("Please enter a valid mobile number.", Ui.alert(activity));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
