/*
 * Tests three options-menu items on a registered subscriber's main screen. Feedback goes through
 * the rating dialog, then the comment dialog, and ends with a thank-you alert. Opt-out confirms
 * and ends with a deletion alert. FAQ starts a view intent. In the first two tests, no fragment
 * tagged "progress" may remain once the alert shows.
 */
package ph.com.calmebex.powerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.data.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	AppSettings settings;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		settings = Subscriber.register();
		activity = Subscriber.main();
	}

	@Test
	public void feedbackIsRatedCommentedAndAnswered() throws Exception {
		shadowOf(activity).clickMenuItem(R.id.menu_feedback);
		((RatingBar) Subscriber.dialog(activity, "rating").findViewById(R.id.rating_bar)).setRating(4);
		Subscriber.dialog(activity, "rating").findViewById(R.id.btn_positive).performClick();
		((EditText) Subscriber.dialog(activity, "comment").findViewById(R.id.et_comment)).setText("Fast and easy.");
		Subscriber.dialog(activity, "comment").findViewById(R.id.btn_positive).performClick();
		// A rating of 4 is expected to appear as "4.0" in the alert text.
		Stands.waitFor(() -> Subscriber.alerted(activity, "Thank you for rating us 4.0 stars."));
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
	}

	@Test
	public void optOutDeletesTheAccountAfterConfirming() throws Exception {
		shadowOf(activity).clickMenuItem(R.id.menu_opt_out);
		Subscriber.dialog(activity, "optout").findViewById(R.id.btn_positive).performClick();
		Stands.waitFor(() -> Subscriber.alerted(activity, "Your account has been deleted."));
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
	}

	@Test
	public void faqOpensTheBrowser() throws Exception {
		shadowOf(activity).clickMenuItem(R.id.menu_faq);
		Intent faq = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, faq.getAction());
		// Only the action and the http scheme are checked, not the full address.
		assertEquals("http", faq.getData().getScheme());
	}
}
