/*
 * Robolectric tests of buying packs from MainActivity and PackDetailActivity against the local
 * carrier server, using the Subscriber helpers to register and open the main screen. They cover
 * the denomination and confirm dialogs, the pending flag that is set when a purchase is confirmed
 * and cleared by its answer, and the countdown that follows. They also cover BuyPackageCallback's
 * handling of an unknown registration, a 408 timeout, a refused pack and a lost connection.
 */
package ph.com.calmebex.powerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.net.BuyPackageCallback;

@RunWith(RobolectricTestRunner.class)
public class BuyPackTest {

	AppSettings settings;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// Registration comes first, so the main screen opens already registered.
		settings = Subscriber.register();
		activity = Subscriber.main();
	}

	private void buyUnliForAWeek() throws Exception {
		// The Unli Surf row's buy button opens the denomination chooser.
		Subscriber.row(activity.bundlesFragment.getListView(), "Unli Surf").findViewById(R.id.btn_buy).performClick();
		ListView choices = Subscriber.dialog(activity, "choose_denomination").findViewById(android.R.id.list);
		assertEquals(2, choices.getAdapter().getCount());
		// Picks position 1, the week-long denomination, as the countdown check below shows.
		choices.performItemClick(null, 1, 1);
		Subscriber.dialog(activity, "choose_denomination").findViewById(R.id.btn_buy).performClick();
		View confirm = Subscriber.dialog(activity, "confirm_pack");
		assertTrue(((TextView) confirm.findViewById(R.id.tv_spiel)).getText().toString().contains("Unli Surf"));
		// Confirming sends the purchase request.
		confirm.findViewById(R.id.btn_yes).performClick();
	}

	@Test
	public void chosenDenominationIsBoughtAndCountsDownOnHome() throws Exception {
		buyUnliForAWeek();
		// Pending is set as soon as confirm is pressed, before the server answers.
		assertTrue(settings.isPending("UNLISURF"));
		Stands.waitFor(() -> settings.getCountdown("UNLISURF") != null && !settings.isPending("UNLISURF"));
		// 604800 s is 7 × 86400 s, a week, and the countdown stores it in milliseconds.
		assertEquals(604800 * 1000, settings.getCountdown("UNLISURF").totalTime);
		Stands.waitFor(() -> Subscriber.alerted(activity, "You are now subscribed to UNLISURF."));
		View home = Subscriber.row(activity.homeFragment.getListView(), "Unli Surf");
		assertEquals(View.VISIBLE, home.findViewById(R.id.pb_expiry).getVisibility());
		// A week is 168 hours, so a few seconds after the purchase the remaining time reads
		// 167:59.
		assertTrue(((TextView) home.findViewById(R.id.tv_time)).getText().toString().startsWith("REMAINING: 167:5"));
	}

	@Test
	public void boostGoesThroughItsSpielAndItsOneDenominationStraightToConfirm() throws Exception {
		// The boost button lives in the list's last item, the footer, which is built here straight
		// from the adapter.
		View footer = activity.homeFragment.getListView().getAdapter()
				.getView(activity.homeFragment.getListView().getAdapter().getCount() - 1, null, activity.homeFragment.getListView());
		footer.findViewById(R.id.btn_boost).performClick();
		View spiel = Subscriber.dialog(activity, "pack_spiel");
		assertTrue(((TextView) spiel.findViewById(R.id.tv_message)).getText().toString().startsWith("BOOST your videos"));
		spiel.findViewById(R.id.btn_positive).performClick();
		Subscriber.dialog(activity, "confirm_pack").findViewById(R.id.btn_yes).performClick();
		// Boost has one denomination, so the chooser dialog never appears.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("choose_denomination"));
		Stands.waitFor(() -> settings.getCountdown("SPEEDBOOST") != null);
		// Once a SPEEDBOOST countdown exists, the footer shows the disabled boost button instead
		// of the active one.
		assertEquals(View.VISIBLE, footer.findViewById(R.id.btn_boost_disabled).getVisibility());
		assertEquals(View.GONE, footer.findViewById(R.id.btn_boost).getVisibility());
	}

	@Test
	public void unknownRegistrationIsResetAndOpensRegistration() throws Exception {
		// The server does not know this token; its answer must clear the hash, finish the screen
		// and open RegistrationActivity.
		settings.setRegHash("expired-token");
		buyUnliForAWeek();
		Stands.waitFor(() -> settings.getRegHash() == null);
		Stands.waitFor(activity::isFinishing);
		assertEquals(RegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void timedOutPurchaseIsRetriedWithItsRequestThenGivenUp() throws Exception {
		// The 408 answer carries a request id that the callback can use to ask about that same
		// request.
		String timeout = "{\"http_response\": 408, \"request_id\": \"r408\"}";
		settings.setPending("UNLISURF", true);
		// With the default constructor, the same answer ends in a one-day countdown: 86400 s,
		// stored in ms.
		new BuyPackageCallback(RuntimeEnvironment.getApplication(), "UNLISURF", "Unli Surf", "86400").onSuccess(200, timeout);
		Stands.waitFor(() -> settings.getCountdown("UNLISURF") != null && !settings.isPending("UNLISURF"));
		assertEquals(86400 * 1000, settings.getCountdown("UNLISURF").totalTime);

		settings.setPending("SOCIAL", true);
		// With an extra argument of 3, the same answer clears pending right away and leads to the
		// generic error, with [PACKAGE] replaced by Social Pack.
		new BuyPackageCallback(RuntimeEnvironment.getApplication(), "SOCIAL", "Social Pack", "86400", 3).onSuccess(200, timeout);
		assertFalse(settings.isPending("SOCIAL"));
		Stands.waitFor(() -> Subscriber.alerted(activity, activity.getString(R.string.err_generic).replace("[PACKAGE]", "Social Pack")));
	}

	@Test
	public void refusedPurchaseAndLostConnectionClearThePendingFlagWithTheirMessage() throws Exception {
		settings.setPending("NOPE", true);
		// A real request for a pack the server does not know; the server's message is shown and
		// pending is cleared.
		ApiClient.buyPackage(settings.appVersionCode(), settings.getRegHash(), "NOPE", "60",
				new BuyPackageCallback(RuntimeEnvironment.getApplication(), "NOPE", "Nope", "60"));
		Stands.waitFor(() -> Subscriber.alerted(activity, "Unknown pack NOPE."));
		assertFalse(settings.isPending("NOPE"));

		// The active network is removed before the failure arrives, and the no-internet message is
		// expected.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		settings.setPending("SOCIAL", true);
		// onFailure clears pending before returning, since it is checked on the very next line
		// without waiting.
		new BuyPackageCallback(RuntimeEnvironment.getApplication(), "SOCIAL", "Social Pack", "86400").onFailure(new IOException("no route"), null);
		assertFalse(settings.isPending("SOCIAL"));
		Stands.waitFor(() -> Subscriber.alerted(activity, activity.getString(R.string.err_buy_no_internet_not_in_apn)));
	}

	@Test
	public void packDetailBuysItsPackAndShowsTheCountdown() throws Exception {
		ListView bundles = activity.bundlesFragment.getListView();
		// A row click queues PackDetailActivity; the screen is built from that queued intent.
		bundles.performItemClick(Subscriber.row(bundles, "Social Pack"), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		PackDetailActivity screen = Robolectric.buildActivity(PackDetailActivity.class, detail).setup().get();
		ListView list = screen.findViewById(android.R.id.list);
		// Position 0 is the header, which holds the buy button and the countdown.
		View header = list.getAdapter().getView(0, null, list);
		header.findViewById(R.id.btn_buy).performClick();
		Subscriber.dialog(screen, "confirm_pack_dialog").findViewById(R.id.btn_yes).performClick();
		assertTrue(settings.isPending("SOCIAL"));
		Stands.waitFor(() -> header.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE && !settings.isPending("SOCIAL"));
		// A one-day pack shows 23:59 shortly after the purchase, and the buy button then reads
		// Reload.
		assertEquals("remaining: 23:59", ((TextView) header.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("Reload", ((TextView) header.findViewById(R.id.btn_buy)).getText().toString());
	}
}
