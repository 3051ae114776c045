/*
 * Tests RefreshPacksActivity and the two network handlers that fill the local database. A user's
 * purchase and the pack catalogue must be stored and the main screen opened. An error answer must
 * show an error dialog. A plan with empty times must be skipped while the others are stored. count
 * runs a single-value SQL query, so each test checks stored rows directly.
 */
package ph.com.calmebex.powerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;
import ph.com.calmebex.powerapp.db.DbManager;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.net.PackagesRefreshHandler;
import ph.com.calmebex.powerapp.net.UserPacksHandler;

@RunWith(RobolectricTestRunner.class)
public class RefreshPacksTest {

	@Before
	public void setUp() throws Exception {
		Stands.freshProcess();
	}

	private static long count(String sql) {
		SQLiteDatabase db = DbManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
		// longForQuery returns the first column of the first result row as a long.
		return android.database.DatabaseUtils.longForQuery(db, sql, null);
	}

	@Test
	public void userPacksAndCatalogueAreStoredThenMainOpens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Ui.verified("9175550106");
		AppSettings settings = AppSettings.prefs(app);
		boolean[] bought = {false};
		// A purchase is made on the stub server first so the refresh has one user pack to store.
		// The async handler's onFinish runs whether the call succeeds or fails, so only completion
		// is awaited here.
		ApiClient.buyPackage(settings.appVersionCode(), settings.getRegHash(), "UNLI", "86400", new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				bought[0] = true;
			}
		});
		Stands.waitFor(() -> bought[0]);

		RefreshPacksActivity activity = Robolectric.buildActivity(RefreshPacksActivity.class).setup().get();
		// The main screen is started right after setup while rows may still be written, hence the
		// wait on the Purchase count.
		assertEquals(MainActivity.class.getName(), Ui.nextScreen(activity).getComponent().getClassName());
		Stands.waitFor(() -> count("SELECT COUNT(*) FROM Purchase") == 1);
		assertEquals(6, count("SELECT COUNT(*) FROM Package"));
		// Counting only rows whose package_id matches a stored package checks that every
		// denomination and application is linked.
		assertEquals(8, count("SELECT COUNT(*) FROM Denomination WHERE package_id IN (SELECT _id FROM Package)"));
		assertEquals(4, count("SELECT COUNT(*) FROM Application WHERE package_id IN (SELECT _id FROM Package)"));
		// The "86400" sent to buyPackage must be stored as an end minus start of 86,400,000, that
		// is, the seconds times 1000.
		assertEquals(1, count("SELECT COUNT(*) FROM Purchase WHERE package_name = 'UNLI' AND end - start = 86400000"));
		assertEquals("20261216", settings.getBuildNumber());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anErrorAnswerShowsTheErrorDialogWhoseOkCloses() throws Exception {
		// Restored after recreation, so only the answer given here reaches the screen.
		ActivityController<RefreshPacksActivity> screen = Robolectric.buildActivity(RefreshPacksActivity.class).setup(new Bundle());
		RefreshPacksActivity activity = screen.get();
		// The HTTP status is 200, but the body's http_response is 500. The screen must still treat
		// this as a failure and show err_pack_get_fail.
		new PackagesRefreshHandler(RuntimeEnvironment.getApplication()).onSuccess(200, "{\"http_response\": 500}");
		android.support.v4.app.Fragment error = Ui.dialog(activity, "error");
		assertEquals(activity.getString(R.string.err_pack_get_fail), Ui.text(error));
		Ui.tap(error, R.id.btn_positive);
		assertTrue(activity.isFinishing());
		screen.pause().stop().destroy();
		// After destroy, no receiver may remain for the pack-get-ok action, so the screen must
		// unregister on its way out.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("ph.com.calmebex.powerapp-e-pack-get-ok")).isEmpty());
	}

	@Test
	public void aPlanWithoutTimesIsSkippedAndTheOthersAreStored() throws Exception {
		// The first plan has empty times and must be skipped. The second must be stored with its
		// name upper-cased to SOCIAL.
		new UserPacksHandler(RuntimeEnvironment.getApplication()).onSuccess(200, "{\"response\": {\"plans\": ["
				+ "{\"plan\": \"unli\", \"start_time\": \"\", \"end_time\": \"\"},"
				+ "{\"plan\": \"social\", \"start_time\": \"1700000000\", \"end_time\": \"4102444800\"}]}}");
		assertEquals(1, count("SELECT COUNT(*) FROM Purchase"));
		assertEquals(1, count("SELECT COUNT(*) FROM Purchase WHERE package_name = 'SOCIAL'"));
		// Skipping a plan must not leave a database transaction open.
		assertFalse(DbManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase().inTransaction());
	}
}
