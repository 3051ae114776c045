/*
 * Tests where LauncherActivity sends the user. With no stored registration hash it opens
 * registration; with a hash it opens the main screen and carries the launch intent's notification
 * extras along. Each test starts from Stands.freshProcess. launch builds the activity through
 * setup, waits until it is finishing, and returns the next intent it started.
 */
package ph.com.calmebex.powerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		Stands.freshProcess();
	}

	private Intent launch(Intent intent) throws Exception {
		ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
		LauncherActivity activity = controller.get();
		// The started intent is read only after the activity is finishing, so a route decided
		// asynchronously is still caught.
		Stands.waitFor(activity::isFinishing);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void freshInstallOpensRegistration() throws Exception {
		Intent next = launch(new Intent());
		assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void registeredUserGoesToMainWithTheNotificationExtras() throws Exception {
		// Any stored hash counts as registered here; its value is not checked.
		AppSettings.prefs(org.robolectric.RuntimeEnvironment.getApplication()).setRegHash("token");
		// All three extras, one boolean pair and one string, must reach MainActivity unchanged.
		Intent alert = new Intent().putExtra("alert", true).putExtra("ph.com.calmebex.powerapp-e-d-message", "Hello")
				.putExtra("boost", true);
		Intent next = launch(alert);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("alert", false));
		assertTrue(next.getBooleanExtra("boost", false));
		assertEquals("Hello", next.getStringExtra("ph.com.calmebex.powerapp-e-d-message"));
	}
}
