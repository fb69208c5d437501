/*
 * Walks the app from its launch intent through each activity it goes on to start, building each
 * one under Robolectric against the test server. For every screen it prints the screen's class
 * name followed by the texts its view tree shows. The walk moves from screen to screen through the
 * variable next, which holds the first started intent that names a component. The walk ends when a
 * screen starts no such activity within five seconds.
 */
package it.qualebex.qualebex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Starts the app as a phone does, against the stand-in server, and prints each screen it opens
 * with the texts it shows. Run: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start().useForApp();
		Context phone = RuntimeEnvironment.getApplication();
		// Fixes the device's ANDROID_ID before any screen is built, so every run presents the same
		// device identifier.
		Settings.Secure.putString(phone.getContentResolver(), Settings.Secure.ANDROID_ID, "5e7a11c0ffee0042");
		// getLaunchIntentForPackage yields the manifest's launcher intent; if the package declares
		// none it returns null and the loop body never runs.
		Intent next = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		while (next != null) {
			// setup() drives the activity through create, start, resume and visible, so a laid-out
			// window exists before its texts are collected.
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			// Cleared so that a screen which starts nothing leaves next null, and the outer loop
			// ends after printing it.
			next = null;
			// Polls for at most 5000 ms and stops as soon as an intent is chosen. Each pass runs
			// the queued main-looper tasks, then sleeps 20 ms so that background work can post its
			// results.
			for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
				// Drains every started intent recorded so far. Intents without an explicit
				// component are skipped, because the next screen's class is read from the
				// component.
				for (Intent i; next == null && (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
					if (i.getComponent() != null) next = i;
				}
			}
			StringBuilder texts = new StringBuilder();
			collect(screen.getWindow().getDecorView(), texts);
			// The texts are gathered after the wait. They show the screen as it stood when it
			// started the next one, or when the 5 s ran out.
			System.out.println("== " + screen.getClass().getSimpleName() + texts);
		}
		server.stop();
	}

	/**
	 * Depth-first walk that appends each visible TextView's non-empty text on its own indented
	 * line. Subclasses such as Button and EditText count as TextViews too.
	 */
	private static void collect(View view, StringBuilder texts) {
		// A view that is invisible or gone returns at once, so none of its children are visited,
		// whatever their own visibility.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n   ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
