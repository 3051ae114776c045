package ph.com.calmebex.powerapp.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.robolectric.Robolectric;

import ph.com.calmebex.powerapp.R;
import ph.com.calmebex.powerapp.Stands;
import ph.com.calmebex.powerapp.ui.dialog.AlertDialogFragment;

/** What a user sees and taps on these screens: dialogs by tag, the plain alerts, the next screen. */
final class Ui {

	/** The registration screen that register opened last. */
	static RegistrationActivity registration;

	private Ui() {
	}

	/** The dialog added under this tag, once it is shown. */
	static Fragment dialog(FragmentActivity activity, String tag) throws InterruptedException {
		Stands.waitFor(() -> {
			Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
			return f != null && f.getView() != null;
		});
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The message of the last untagged alert (BaseActivity.showAlert), once one is shown. */
	static String alert(AppCompatActivity activity) throws InterruptedException {
		Fragment[] last = new Fragment[1];
		Stands.waitFor(() -> {
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				if (f instanceof AlertDialogFragment && f.getTag() == null && f.getView() != null) {
					last[0] = f;
				}
			}
			return last[0] != null;
		});
		return text(last[0]);
	}

	static String text(Fragment dialog) {
		return ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString();
	}

	static void tap(Fragment dialog, int buttonId) {
		dialog.getView().findViewById(buttonId).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static Intent nextScreen(Activity activity) throws InterruptedException {
		Stands.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Registers the phone through the registration screen; the intent it opens the PIN screen with. */
	static Intent register(String number) throws InterruptedException {
		registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		registration.phoneInput.setText(number);
		registration.findViewById(R.id.btn_activate).performClick();
		tap(dialog(registration, "reg-confirm"), R.id.btn_positive);
		return nextScreen(registration);
	}

	/** Registers and verifies the phone with the PIN the stand-in sent; the app then holds its token. */
	static void verified(String number) throws Exception {
		Intent pin = register(number);
		PINActivity activity = Robolectric.buildActivity(PINActivity.class, pin).setup().get();
		activity.pinField.setText(Stands.pinFor("63" + number));
		activity.findViewById(R.id.btn_activate).performClick();
		tap(dialog(activity, "pin-success"), R.id.btn_positive);
		nextScreen(activity);
	}
}
