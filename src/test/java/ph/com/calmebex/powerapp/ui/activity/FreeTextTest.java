/*
 * Tests the free-text flow from the main screen. A contact is found in a search field fed by a
 * stubbed contacts provider, a message is composed, and the test checks the alerts, the remaining
 * credit count and the stub server's log. setUp registers a subscriber and installs the provider
 * under the contacts authority before ContactsDao.syncContacts reads it, and only then opens the
 * main screen, so suggestions come from the three rows below. pick and compose drive the two
 * dialogs in that order, because the compose dialog exists only after Next is pressed on the
 * contact dialog.
 */
package ph.com.calmebex.powerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.net.HttpURLConnection;
import java.net.URL;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.data.ContactsDao;

@RunWith(RobolectricTestRunner.class)
public class FreeTextTest {

	AppSettings settings;
	MainActivity activity;

	/** The phone's address book, as the contacts provider gives it. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row values are positional, so they fit only a three-column projection in the
			// order the sync asks for. MatrixCursor.addRow throws if the number of values differs
			// from the number of columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {"09181234567", "Ann Cruz", 1});
			cursor.addRow(new Object[] {"+639197654321", "Ben Reyes", 2});
			// This seven-digit row is the number the second test types to get the invalid-number
			// alert.
			cursor.addRow(new Object[] {"8123456", "Office", 3});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		settings = Subscriber.register();
		// The provider must be registered before syncContacts runs, or the sync would read no rows
		// and the picker would suggest nothing.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		ContactsDao.syncContacts(RuntimeEnvironment.getApplication());
		activity = Subscriber.main();
	}

	/** Opens the picker from the menu, types into its search field and returns the field. */
	private AutoCompleteTextView pick(String typed) throws Exception {
		shadowOf(activity).clickMenuItem(R.id.menu_free_text);
		AutoCompleteTextView search = Subscriber.dialog(activity, "select_contact").findViewById(R.id.actv_select_contact);
		search.setText(typed);
		return search;
	}

	private void compose(String message) throws Exception {
		View compose = Subscriber.dialog(activity, "compose_message");
		((EditText) compose.findViewById(R.id.et_message)).setText(message);
		// The live counter must equal the message length. For example, "Hi Ann, see you at 6." has
		// 21 characters, so the label must read "21".
		assertEquals(String.valueOf(message.length()), ((TextView) compose.findViewById(R.id.tv_character_count)).getText().toString());
		compose.findViewById(R.id.btn_positive).performClick();
	}

	@Test
	public void pickedContactGetsTheTextAndCreditsAreUpdated() throws Exception {
		AutoCompleteTextView search = pick("ann");
		// Typing "ann" must narrow the suggestions to the single Ann Cruz row. Position 0 is then
		// chosen through the listener, and the field is expected to hold 09181234567 with its
		// leading 0 replaced by +63.
		Stands.waitFor(() -> search.getAdapter().getCount() == 1);
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("+639181234567", search.getText().toString());
		Subscriber.dialog(activity, "select_contact").findViewById(R.id.btn_next).performClick();
		View compose = Subscriber.dialog(activity, "compose_message");
		assertEquals("Ann Cruz <+639181234567>", ((TextView) compose.findViewById(R.id.tv_recipient)).getText().toString());
		compose("Hi Ann, see you at 6.");
		Stands.waitFor(() -> Subscriber.alerted(activity, "Your FREE txt is on its way. You have 4 FREE txts left."));
		// After one send the stored count and the main screen's label must both read 4, so the
		// settings and the view are updated together.
		assertEquals(4, settings.getFreeTextCount());
		assertEquals("4", ((TextView) activity.findViewById(R.id.tv_free_text_count)).getText().toString());
		// The stub server's output must log the sender as the registered phone and the recipient
		// in +63 form.
		assertTrue(Stands.stubOutput().contains("Free text from " + settings.getPhone() + " to +639181234567: Hi Ann, see you at 6."));
	}

	@Test
	public void invalidNumberIsRefusedAndUsedUpCreditsGiveTheDailyLimit() throws Exception {
		pick("8123456");
		Subscriber.dialog(activity, "select_contact").findViewById(R.id.btn_next).performClick();
		Stands.waitFor(() -> Subscriber.alerted(activity, activity.getString(R.string.err_dialog_sms_invalid)));

		// Five direct posts to /send_sms with this sender bypass the UI and use up credits on the
		// server side. Each post must be answered with 200.
		for (int i = 0; i < 5; i++) {
			HttpURLConnection c = (HttpURLConnection) new URL(Stands.server() + "/send_sms").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("sender=" + settings.getPhone()).getBytes());
			assertEquals(200, c.getResponseCode());
		}
		// The old contact dialog is removed so that the next lookup by the same tag finds the
		// newly opened one rather than the stale one.
		activity.getSupportFragmentManager().beginTransaction()
				.remove(activity.getSupportFragmentManager().findFragmentByTag("select_contact")).commitNow();
		pick("09197654321");
		Subscriber.dialog(activity, "select_contact").findViewById(R.id.btn_next).performClick();
		compose("One more?");
		// The expected alert is built from getMaxFreeTextCount, so it follows whatever limit the
		// settings report.
		int max = settings.getMaxFreeTextCount();
		Stands.waitFor(() -> Subscriber.alerted(activity,
				"You've sent " + max + " FREE txts today. Tomorrow, you will get another " + max + " FREE!"));
	}
}
