/*
 * Tests the SIM check that MainActivity runs on start for a registered user. setUp stores a
 * registration hash and build number and stubs the current SIM serial. A different stored serial
 * must clear the registration, store the new serial and open registration. The same serial with no
 * packs stored must open the refresh screen and clear the build number. tearDown destroys the
 * controller kept in main.
 */
package ph.com.calmebex.powerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SimCheckTest {

	private AppSettings settings;
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		Stands.freshProcess();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("8963000000000000002");
		settings = AppSettings.prefs(app);
		settings.setRegHash("token");
		settings.setBuildNumber("20261216");
	}

	/** The screen's loaders and views must not outlive the test. */
	@After
	public void tearDown() {
		if (main != null) {
			main.pause().stop().destroy();
		}
	}

	@Test
	public void anotherSimClearsTheRegistrationAndOpensRegistration() throws Exception {
		settings.setSimSerial("8963000000000000001");
		// The controller is kept in the field so tearDown can destroy it even when an assertion
		// fails.
		MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
		assertEquals(RegistrationActivity.class.getName(), Ui.nextScreen(activity).getComponent().getClassName());
		assertNull(settings.getRegHash());
		// The serial read from the SIM must replace the old stored one.
		assertEquals("8963000000000000002", settings.getSimSerial());
	}

	@Test
	public void sameSimWithNoPacksStoredRefreshesThem() throws Exception {
		settings.setSimSerial("8963000000000000002");
		MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
		assertEquals(RefreshPacksActivity.class.getName(), Ui.nextScreen(activity).getComponent().getClassName());
		assertEquals("token", settings.getRegHash());
		// The hash is kept, but the build number must be cleared when this path is taken.
		assertNull(settings.getBuildNumber());
	}
}
