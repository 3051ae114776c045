/*
 * Checks how the main screen reacts to users/get answers: a required update whose positive button
 * opens the store page, an optional update whose ticked box and negative button keep a second
 * announcement from showing, and a refused token that clears the stored token and opens
 * registration. setUp starts a fresh process, stores a token, loads the pack catalogue from the
 * server and waits until packages are stored before building MainActivity. Each test feeds
 * UserPacksHandler directly or calls ApiClient, then inspects the dialogs by tag and the next
 * started intent. tearDown takes the activity through pause, stop and destroy.
 */
package ph.com.calmebex.powerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.After;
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
import ph.com.calmebex.powerapp.data.PackageRecord;
import ph.com.calmebex.powerapp.net.ApiClient;
import ph.com.calmebex.powerapp.net.PackagesRefreshHandler;
import ph.com.calmebex.powerapp.net.UserPacksHandler;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * Sent as free_boost_url in every announcement; the required-update test expects the store
	 * intent to carry exactly this string.
	 */
	private static final String URL = "market://details?id=ph.com.calmebex.powerapp";
	private Application app;
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		Stands.freshProcess();
		app = RuntimeEnvironment.getApplication();
		AppSettings settings = AppSettings.prefs(app);
		// Any non-null token will do here; the token test later expects it to be cleared back to
		// null.
		settings.setRegHash("token");
		// The catalogue is fetched with no phone, and the wait below holds the activity back until
		// the handler has stored at least one package.
		ApiClient.refreshPackages(settings.appVersionCode(), null, null, new PackagesRefreshHandler(app));
		Stands.waitFor(() -> PackageRecord.countPackages(app) > 0);
		main = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The screen's loaders and views must not outlive the test. */
	@After
	public void tearDown() {
		// Stays null if setUp failed before building the activity, so there is nothing to tear
		// down.
		if (main != null) {
			main.pause().stop().destroy();
		}
	}

	/** A users/get answer announcing version 2 (this build is 1). */
	private void usersGet(boolean required) throws InterruptedException {
		// The boolean is concatenated as the literal true or false, so usersGet(true) yields
		// "required": true and the tag update-required, while false yields update-optional.
		new UserPacksHandler(app).onSuccess(200, "{\"response\": {\"misc\": {\"version_msg\": \"Version 2 is out.\", "
				+ "\"free_boost_url\": \"" + URL + "\", \"latest_version\": 2, \"required\": " + required + "}}}");
		Stands.waitFor(() -> true);
	}

	@Test
	public void requiredUpdateOpensTheStorePage() throws Exception {
		usersGet(true);
		Fragment dialog = Ui.dialog(main.get(), "update-required");
		assertEquals("Version 2 is out.", Ui.text(dialog));
		assertEquals(main.get().getString(R.string.update_now), ((Button) dialog.getView().findViewById(R.id.btn_positive)).getText());
		Ui.tap(dialog, R.id.btn_positive);
		Intent view = Ui.nextScreen(main.get());
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(URL, view.getDataString());
	}

	@Test
	public void optionalUpdateKeepsDontShowAgain() throws Exception {
		usersGet(false);
		Fragment dialog = Ui.dialog(main.get(), "update-optional");
		((CheckBox) dialog.getView().findViewById(R.id.cb_show)).setChecked(true);
		Ui.tap(dialog, R.id.btn_negative);
		assertFalse(AppSettings.prefs(app).isUpdateShown());

		// The same version 2 announcement a second time must neither add the optional dialog nor
		// start any activity.
		usersGet(false);
		assertNull(main.get().getSupportFragmentManager().findFragmentByTag("update-optional"));
		assertNull(org.robolectric.Shadows.shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	public void usersGetRefusingTheTokenOpensRegistration() throws Exception {
		// The server refuses the token "expired"; the handler must then start
		// RegistrationActivity, clear the stored token and finish the main screen.
		ApiClient.getUserPackages("1", "expired", new UserPacksHandler(app));
		assertEquals(RegistrationActivity.class.getName(), Ui.nextScreen(main.get()).getComponent().getClassName());
		assertNull(AppSettings.prefs(app).getRegHash());
		assertTrue(main.get().isFinishing());
	}
}
