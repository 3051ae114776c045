/*
 * Robolectric tests of AppService and contact sync against the local carrier server. The static
 * helpers, which other tests also use, register a phone through the server's submit and verify
 * endpoints. They also install a contacts provider that answers every query with one MatrixCursor,
 * and start the service and wait until the catalogue has been applied. The tests cover the
 * start-up fetch with its settings, MQTT start and contact sync, rollback on a contact without a
 * number, alerts turned into notifications, and the screen-on purchase refresh with its scheduled
 * re-run.
 */
package ph.com.calmebex.powerapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.data.ContactsDao;
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.db.DbManager;
import ph.com.calmebex.powerapp.ui.activity.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

	private Application app;
	private AppSettings settings;

	/** Registers the phone with the carrier stand-in (PIN from its "SMS") and stores it as the app does. */
	public static AppSettings register(Context context, String phone) throws Exception {
		// Starts the server only if no URL is stored yet; otherwise the running one is reused.
		String server = Stands.server();
		get(server + "/phone/submit?request_id=r" + phone + "&phone=" + phone);
		// pinFor reads the PIN from the server's log, so submit must come first. The request_id
		// "r" plus the phone, for example r639170000001, ties both calls to one request.
		JSONObject verified = new JSONObject(get(server + "/phone/verify?request_id=r" + phone + "&phone=" + phone + "&pin=" + Stands.pinFor(phone)));
		AppSettings settings = AppSettings.prefs(context);
		settings.setPhone(phone);
		// The verify response's token is stored as the registration hash.
		settings.setRegHash(verified.getString("token"));
		return settings;
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// readAllBytes reads the whole body up to end of stream.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The phone's contacts: two Smart numbers (one written with spaces), one short code. */
	public static void phoneContacts() {
		// Each row is NUMBER, DISPLAY_NAME, CONTACT_ID. The first test expects the short code to
		// be left out and the number written with spaces to be kept.
		phoneContacts(new Object[] {"09181112222", "Ana Cruz", "7"}, new Object[] {"2910", "Short Code", "8"},
				new Object[] {"0920 555 7788", "Carl Diaz", "9"});
	}

	private static MatrixCursor phoneContacts(Object[]... rows) {
		MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.CONTACT_ID});
		for (Object[] row : rows) {
			phones.addRow(row);
		}
		// Every contacts query, whatever its URI or selection, gets this same cursor instance, so
		// once the code under test closes it, it stays closed.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return phones; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		// Returned so a test can check afterwards whether the cursor was closed.
		return phones;
	}

	/** Starts the service as SplashActivity does, the screen as given, and waits for the catalogue. */
	public static AppService startService(Context context, boolean screenOn) throws Exception {
		// Set before the service is built, so anything it reads at start-up already reflects the
		// chosen screen state.
		shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(screenOn);
		// Runs onStartCommand with no flags and start id 0.
		AppService service = Robolectric.buildService(AppService.class).create().startCommand(0, 0).get();
		// pb_content is written when the packages response is applied, so a non-null value shows
		// the catalogue has arrived.
		Stands.waitFor(() -> AppSettings.prefs(context).getPbContent() != null);
		return service;
	}

	private int broadcasts(String action) {
		// Counts every broadcast with that action sent so far in the test, not only new ones.
		return (int) shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
	}

	@Before
	public void setUp() throws Exception {
		// The static singleton fields are cleared before anything touches the app, so new
		// AppSettings, Preferences and DbManager instances are built for this test.
		Stands.freshProcess();
		app = RuntimeEnvironment.getApplication();
		phoneContacts();
	}

	@Test
	public void startFetchesPacksAndCatalogueSyncsContactsAndCountsCredits() throws Exception {
		// Registration comes before the start, so the service's requests carry a stored
		// registration hash.
		settings = register(app, "639170000001");

		startService(app, true);
		// Waits for the free text count and last-update stamp as well, since these are set later
		// than the catalogue.
		Stands.waitFor(() -> settings.getFreeTextCount() == 5 && settings.getLastUpdate() > 0);

		assertEquals(6, PackageRecord.countPackages(app));
		assertTrue(settings.getPbContent().contains("BOOST"));
		assertEquals("20261216", settings.getBuildNumber());
		assertTrue(settings.isMqttEnabled());
		// is_mqtt_enabled came back true, so a start intent for MqttService must have been queued.
		Intent mqtt = shadowOf(app).getNextStartedService();
		assertEquals(MqttService.class.getName(), mqtt.getComponent().getClassName());
		assertEquals("start", mqtt.getAction());
		Cursor contacts = ContactsDao.searchContacts(app, "Ana");
		assertEquals(1, contacts.getCount());
		contacts.moveToFirst();
		// The number is stored with the 63 prefix: 09181112222 becomes 639181112222.
		assertEquals("639181112222", contacts.getString(1));
		assertEquals(0, ContactsDao.searchContacts(app, "Short").getCount());
		assertEquals(1, ContactsDao.searchContacts(app, "Carl").getCount());
	}

	@Test
	public void aPhoneEntryWithoutNumberFailsTheSyncAndLeavesNoTransactionOrCursorOpen() {
		// The second entry has a null NUMBER.
		MatrixCursor phones = phoneContacts(new Object[] {"09181112222", "Ana Cruz", "7"}, new Object[] {null, "No Number", "10"});
		// The sync must report failure, leave no transaction open on the shared database and close
		// the cursor it was given.
		assertFalse(ContactsDao.syncContacts(app));
		assertFalse(DbManager.getInstance(app).getDatabase().inTransaction());
		assertTrue(phones.isClosed());
	}

	@Test
	public void serverAlertBecomesNotificationThatOpensTheApp() throws Exception {
		// Created without a start command; alert handling is expected to work after create alone.
		Robolectric.buildService(AppService.class).create();
		// Two alerts are sent, and the notification for the second is found by its text.
		app.sendBroadcast(new Intent("ph.com.calmebex.powerapp-e-alert").putExtra("ph.com.calmebex.powerapp-e-d-message", "Old news"));
		app.sendBroadcast(new Intent("ph.com.calmebex.powerapp-e-alert").putExtra("ph.com.calmebex.powerapp-e-d-message", "Promo <b>today</b>"));
		shadowOf(Looper.getMainLooper()).idle();

		// HTML tags are removed in the notification text, so "Promo <b>today</b>" shows as "Promo
		// today".
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
				.filter(shown -> "Promo today".equals(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())).findFirst().get();
		// The tap intent keeps the raw HTML message and an alert flag, and opens LauncherActivity.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getBooleanExtra("alert", false));
		assertEquals("Promo <b>today</b>", tap.getStringExtra("ph.com.calmebex.powerapp-e-d-message"));
	}

	@Test
	public void screenOnRefreshesPurchasesAndACountdownUnderAMinuteRefreshesAgain() throws Exception {
		long now = new Date().getTime();
		// The purchase started 3,570 s ago and ends 30 s from now: 59.5 minutes in, with under a
		// minute left.
		ContentValues boost = new ContentValues();
		boost.put("package_name", "SPEEDBOOST");
		boost.put("start", now - 3570000);
		boost.put("end", now + 30000);
		SQLiteDatabase db = DbManager.getInstance(app).getDatabase();
		db.insert("Purchase", null, boost);
		// The screen is off before create, so the screen-on broadcast is a real change.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		Robolectric.buildService(AppService.class).create();

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// With 30 s left, the countdown text must read "a few seconds left".
		Stands.waitFor(() -> broadcasts("ph.com.calmebex.powerapp-e-critical_update") == 1);
		assertEquals("a few seconds left", AppSettings.prefs(app).getCountdown("SPEEDBOOST").remainingText);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// The update count after screen off is the baseline for the scheduled re-run.
		int updates = broadcasts("ph.com.calmebex.powerapp-e-update");

		// Four seconds of looper time bring no new update, and the fifth brings exactly one, so a
		// refresh scheduled before screen off falls due between 4 and 5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// A real pause lets background work started by the looper finish before counting.
		Thread.sleep(300);
		assertEquals(updates, broadcasts("ph.com.calmebex.powerapp-e-update"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Stands.waitFor(() -> broadcasts("ph.com.calmebex.powerapp-e-update") == updates + 1);
	}
}
