/*
 * Drives the app under Robolectric from launch. It clears the app's singletons and starts the
 * local carrier server and MQTT broker through Stands, then builds LauncherActivity from a MAIN
 * intent. It follows up to five activity starts, each time building the started activity from its
 * own intent. Finally it prints each hop and the visible texts of the last screen, and writes a
 * PNG of that screen to target/screen.png.
 */
package ph.com.calmebex.powerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ph.com.calmebex.powerapp.ui.activity.LauncherActivity;

/**
 * The start command (see README): starts the stand-ins, then the app from its launcher activity as a phone
 * would, follows the screens it opens, and prints the screen reached with its texts and a PNG of it.
 * Not part of the test suite (its name matches no test pattern); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Stands.freshProcess();
		Stands.broker();
		System.out.println("stand-ins: carrier server " + System.getProperty("powerapp.server") + ", MQTT broker 127.0.0.1:10000");
		Activity screen = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		System.out.println("started " + screen.getClass().getSimpleName());
		for (int hop = 0; hop < 5; hop++) {
			// The main looper is paused under Robolectric, so it is idled in rounds of 30 ms, up
			// to 100 rounds (about 3 s), until an activity start is queued.
			for (int wait = 0; wait < 100 && shadowOf(screen).peekNextStartedActivity() == null; wait++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(30);
			}
			// getNextStartedActivity consumes the queued intent; if there is none, the current
			// screen stayed open and following stops there.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				break;
			}
			// The class is loaded by name from the intent's component and set up with that same
			// intent, so its extras reach the new screen.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("-> " + screen.getClass().getSimpleName());
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("screen reached: " + screen.getClass().getSimpleName());
		printTexts(root);
		// Width and height are clamped to at least 1, because a view that was never laid out
		// reports 0 and createBitmap rejects a zero size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/screen.png");
	}

	private static void printTexts(View view) {
		// Hidden views are skipped. An empty text prints the hint instead, and a view with neither
		// prints nothing.
		if (view instanceof TextView && view.isShown()) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text.length() > 0 || hint != null) {
				System.out.println("  [" + view.getClass().getSimpleName() + "] " + (text.length() > 0 ? text : "(hint) " + hint));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
