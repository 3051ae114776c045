/*
 * Tests PINActivity. It covers checking a typed PIN against the stub server, filling the PIN from
 * an incoming SMS, the retry flow after wrong PINs, and an expired request. Each test starts from
 * a fresh process and builds the screen from an intent. pdu and sms hand-craft a received-SMS
 * broadcast and deliver it on the main looper, so the app's receiver sees it as it would a real
 * text.
 */
package ph.com.calmebex.powerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
public class PinTest {

	@Before
	public void setUp() throws Exception {
		Stands.freshProcess();
	}

	private static PINActivity pinScreen(Intent intent) {
		return Robolectric.buildActivity(PINActivity.class, intent).setup().get();
	}

	private static void submit(PINActivity activity, String pin) {
		activity.pinField.setText(pin);
		activity.findViewById(R.id.btn_activate).performClick();
	}

	/** A GSM SMS-DELIVER PDU from the sender, its text in the 7-bit default alphabet (ASCII letters and digits). */
	private static byte[] pdu(String sender, String text) {
		byte[] head = {0x00, 0x04, (byte) sender.length(), (byte) 0x81, 0x55, 0x55, 0x00, 0x00,
				0x62, 0x21, 0x61, 0x32, 0x05, 0x00, 0x00, (byte) text.length()};
		// Sender digits are written two per byte with the second digit in the high nibble, so
		// "5555" gives 0x55 in both bytes. The header holds two such bytes, so only the first four
		// digits are written.
		head[4] = (byte) ((sender.charAt(1) - '0') << 4 | (sender.charAt(0) - '0'));
		head[5] = (byte) ((sender.charAt(3) - '0') << 4 | (sender.charAt(2) - '0'));
		// The payload packs each character into 7 bits, rounded up to whole bytes. For example, 8
		// characters need (56 + 7) / 8 = 7 bytes.
		byte[] pdu = java.util.Arrays.copyOf(head, head.length + (text.length() * 7 + 7) / 8);
		for (int i = 0; i < text.length(); i++) {
			// Character i starts at bit i*7. Its low bits are ORed into byte at, shifted by the
			// offset, and the (byte) cast drops the bits that do not fit. For example, i = 1
			// starts at bit 7, so one bit lands at the top of byte 0.
			int bit = i * 7, at = head.length + bit / 8, c = text.charAt(i);
			pdu[at] |= (byte) (c << (bit % 8));
			// At offsets 0 and 1 all 7 bits fit in one byte. From offset 2 up, the top bits spill
			// into the next byte: at offset 7, c >> 1 carries the remaining six bits.
			if (bit % 8 > 1) {
				pdu[at + 1] |= (byte) (c >> (8 - bit % 8));
			}
		}
		return pdu;
	}

	private static void sms(String sender, String text) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] {pdu(sender, text)});
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		// The main looper is idled so the receivers run before the test reads the PIN field.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void typedPinRegistersThePhoneAndOpensRefresh() throws Exception {
		PINActivity activity = pinScreen(Ui.register("9175550102"));
		// An empty PIN must be refused locally with the screen's spiel alert.
		submit(activity, "");
		assertEquals(activity.getString(R.string.spiel_activity_pin), Ui.alert(activity));

		// Stands.pinFor gives the PIN issued for the number in its 63-prefixed form.
		submit(activity, Stands.pinFor("639175550102"));
		android.support.v4.app.Fragment success = Ui.dialog(activity, "pin-success");
		AppSettings settings = AppSettings.prefs(activity);
		assertNotNull(settings.getRegHash());
		assertEquals("639175550102", settings.getPhone());
		Ui.tap(success, R.id.btn_positive);
		assertEquals(RefreshPacksActivity.class.getName(), Ui.nextScreen(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// A correct PIN must finish both the PIN screen and the registration screen that came
		// before it.
		assertTrue(Ui.registration.isFinishing());
	}

	@Test
	public void smsFrom5555FillsThePin() throws Exception {
		PINActivity activity = pinScreen(Ui.register("9175550103"));
		String pin = Stands.pinFor("639175550103");
		// A text from any other sender must leave the field empty.
		sms("4444", "Your PowerApp code is: 9999");
		assertEquals("", activity.pinField.getText().toString());
		sms("5555", "Your PowerApp code is: " + pin);
		assertEquals(pin, activity.pinField.getText().toString());
	}

	@Test
	public void wrongPinAlertsTwiceThenOffersANewPin() throws Exception {
		PINActivity activity = pinScreen(Ui.register("9175550104"));
		// The wrong PIN is the right one plus 1, wrapped and zero-padded to four digits. For
		// example, "9999" becomes "0000" and "0042" becomes "0043".
		String wrong = String.format("%04d", (Integer.parseInt(Stands.pinFor("639175550104")) + 1) % 10000);
		for (int attempt = 1; attempt <= 2; attempt++) {
			submit(activity, wrong);
			int done = attempt;
			// retryCount rises once per rejected attempt. The loop variable is copied into done
			// because the lambda needs an effectively final value.
			Stands.waitFor(() -> activity.retryCount == done);
			assertEquals("The PIN you entered is incorrect.", Ui.alert(activity));
		}
		// The third wrong attempt brings the retry dialog instead of another alert.
		submit(activity, wrong);
		android.support.v4.app.Fragment retry = Ui.dialog(activity, "pin-retry");
		assertTrue(Ui.text(retry).contains("Resend pin code?"));
		Ui.tap(retry, R.id.btn_positive);
		assertTrue(activity.isFinishing());
		// Accepting a resend finishes the screen, and the stored hash must stay null.
		assertEquals(null, AppSettings.prefs(activity).getRegHash());
	}

	@Test
	public void expiredRequestOffersRetry() throws Exception {
		// The test expects the server to treat this request id as expired.
		PINActivity activity = pinScreen(new Intent().putExtra("pin-phone", "639175550105").putExtra("pin-request-id", "gone"));
		submit(activity, "1234");
		android.support.v4.app.Fragment retry = Ui.dialog(activity, "pin-retry");
		assertTrue(Ui.text(retry).contains("expired"));
		// Declining also finishes the screen.
		Ui.tap(retry, R.id.btn_negative);
		assertTrue(activity.isFinishing());
	}
}
