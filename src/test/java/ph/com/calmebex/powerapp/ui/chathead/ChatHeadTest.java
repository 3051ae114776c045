/*
 * Drives the overlay heads that AppService shows when a given app is in front and the screen turns
 * on. setUp registers a fresh phone through AppServiceTest and starts the service; each test sets
 * the front app through the ActivityManager shadow's running tasks, broadcasts SCREEN_ON, then
 * reads the overlay windows from the window manager shadow and clicks through them. One test walks
 * pack chooser, denominations, confirm and pending, then checks on the server that the plan was
 * recorded for three days; the other opens the boost confirm and cancels. inFront, heads and text
 * are public static so other tests can share them.
 */
package ph.com.calmebex.powerapp.ui.chathead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.service.AppService;
import ph.com.calmebex.powerapp.service.AppServiceTest;

@RunWith(RobolectricTestRunner.class)
public class ChatHeadTest {

	private Application app;
	private AppSettings settings;
	private AppService service;

	/** Puts the app in front, as the phone's running tasks tell it. */
	public static void inFront(Context context, String packageName) {
		// A single running task whose top activity sits in the given package; the class name only
		// has to be inside that package.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The overlay windows on screen, laid out as the phone would. */
	public static List<View> heads(Context context) {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
		for (View v : views) {
			// Measuring and laying out at exactly 480 by 1600 makes each ListView create its row
			// children; without it getChildCount is 0 and rowTitles and tapRow find no rows.
			v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 480, 1600);
		}
		return views;
	}

	public static String text(View head, int id) {
		return ((TextView) head.findViewById(id)).getText().toString();
	}

	private View head() {
		List<View> views = heads(app);
		// The heads replace one another, so exactly one overlay window must be on screen whenever
		// a test looks.
		assertEquals(1, views.size());
		return views.get(0);
	}

	private static void tapRow(View head, int row) {
		ListView list = head.findViewById(android.R.id.list);
		// Row must be below the laid-out child count, or getChildAt returns null.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
	}

	private String rowTitles(View head) {
		ListView list = head.findViewById(android.R.id.list);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText()).append("|");
		}
		return titles.toString();
	}

	private JSONArray plans() throws Exception {
		URLConnection c = new URL(Stands.server() + "/users/get").openConnection();
		// The stored registration token goes in the Signature header so the server answers with
		// this phone's plans.
		c.setRequestProperty("Signature", settings.getRegHash());
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("response").getJSONArray("plans");
		}
	}

	@Before
	public void setUp() throws Exception {
		Stands.freshProcess();
		app = RuntimeEnvironment.getApplication();
		AppServiceTest.phoneContacts();
		// nanoTime % 10000000 + 10000000 lies in 10000000..19999999, so a value ending in 1234567
		// gives 6391811234567; each run registers a different number.
		settings = AppServiceTest.register(app, "63918" + (System.nanoTime() % 10000000 + 10000000));
		service = AppServiceTest.startService(app, false);
	}

	@After
	public void tearDown() {
		// Destroys the service started in setUp.
		service.onDestroy();
	}

	@Test
	public void appInFrontWithPacksOffersThemAndBuysThroughTheHeads() throws Exception {
		inFront(service, "com.facebook.katana");
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Stands.waitFor(() -> heads(app).size() == 1);
		View chooser = head();
		assertEquals("To continue using this app, please buy one of the packs below.", text(chooser, R.id.tv_body));
		// Titles come in list order, each followed by a bar, so four rows end with a trailing bar.
		assertEquals("Surf Special|Social Pack|BOOST|All Access|", rowTitles(chooser));

		// Zero-based, so row 3 is All Access in the order asserted above.
		tapRow(chooser, 3);
		chooser.findViewById(R.id.btn_buy).performClick();
		// Waits until the chooser window has been replaced by a different one.
		Stands.waitFor(() -> heads(app).size() == 1 && heads(app).get(0) != chooser);
		View denominations = head();
		assertEquals("Buy All Access", text(denominations, R.id.tv_title));
		// Row 1 is the denomination at P50 for 3 days, as the confirm text below states.
		tapRow(denominations, 1);
		denominations.findViewById(R.id.btn_buy).performClick();
		View confirm = head();
		assertEquals("You are about to buy All Access at P50 for 3 days. Do you want to continue?", text(confirm, R.id.tv_spiel));
		confirm.findViewById(R.id.btn_no).performClick();
		// Identity check: No returns to the same denominations view, not a rebuilt one.
		assertTrue(head() == denominations);
		denominations.findViewById(R.id.btn_buy).performClick();

		head().findViewById(R.id.btn_yes).performClick();
		View pending = head();
		// The pending flag for plan code UNLI is set as soon as Yes is tapped, before the server
		// has answered.
		assertTrue(settings.isPending("UNLI"));
		// the answer is BuyPackageCallback's (BuyPackTest); here the server records the chosen denomination
		long deadline = System.currentTimeMillis() + 10000;
		// The purchase reaches the server asynchronously, so plans are polled every 50 ms for up
		// to 10 seconds.
		while (plans().length() == 0 && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		JSONObject plan = plans().getJSONObject(0);
		assertEquals("UNLI", plan.getString("plan"));
		// 259200 is 3 times 86400 seconds, the 3 days of the chosen denomination.
		assertEquals(259200, plan.getLong("end_time") - plan.getLong("start_time"));
		// The positive button on the pending head closes the last overlay.
		pending.findViewById(R.id.btn_positive).performClick();
		assertTrue(heads(app).isEmpty());
	}

	@Test
	public void youtubeInFrontShowsTheBoostHeadWhoseCancelClosesIt() throws Exception {
		inFront(service, "com.google.android.youtube");
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Stands.waitFor(() -> heads(app).size() == 1);
		View boost = head();
		assertEquals("BOOST your videos: faster streaming for 1 hour at P10.", text(boost, R.id.tv_body));

		boost.findViewById(R.id.btn_buy).performClick();
		// The boost head goes straight to confirm, with no denominations step in between.
		Stands.waitFor(() -> heads(app).get(0) != boost);
		View confirm = head();
		assertEquals("Buy BOOST", text(confirm, R.id.tv_title));
		assertEquals("You are about to buy BOOST at P10 for 1 hour. Do you want to continue?", text(confirm, R.id.tv_spiel));
		confirm.findViewById(R.id.btn_no).performClick();
		assertTrue(head() == boost);
		boost.findViewById(R.id.btn_cancel).performClick();
		assertTrue(heads(app).isEmpty());
		// Cancelling from the boost head never marks SPEEDBOOST as pending.
		assertFalse(settings.isPending("SPEEDBOOST"));
	}
}
