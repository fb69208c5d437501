/*
 * Robolectric tests of the app's start: the splash screen, the onboarding pages, the consent
 * screen and the main screen. The splash screen picks the next screen from the SHOWED_ON_BOARDING
 * preference and the consent state, so tests set these first and then follow the chain by building
 * each started screen by hand from its Intent. started() is the shared helper that waits for a
 * screen to launch the next one; the people tests use it too.
 */
package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iubenda.iab.IubendaCMP;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;

/**
 * The app's start: splash, onboarding, consent, main screen.
 */
public class StartChainTest extends ServerTest {

	/** The next screen of the app the activity starts, once it has started one. */
	public static Intent started(Activity activity) {
		// A one-slot array, because the lambda can write to an array element but not to a local
		// variable.
		Intent[] next = new Intent[1];
		await(() -> {
			// Takes queued Intents until one names a component, dropping those without one; every
			// Intent read is removed from the queue.
			for (Intent i; next[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null) next[0] = i;
			}
			return next[0] != null;
		});
		return next[0];
	}

	private static String screen(Intent intent) {
		// The class name relative to the app package, e.g. ".ui.activities.MainActivity".
		return intent.getComponent().getShortClassName();
	}

	private void onboardingShown() {
		// commit writes synchronously, so the splash screen built next already sees the flag.
		new PreferencesCtrl(ui.getApplicationContext()).getEditor().putBoolean("SHOWED_ON_BOARDING", true).commit();
	}

	@Test
	public void firstRunOpensTheOnboarding() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Without the flag the first run goes to the onboarding and the splash screen finishes.
		assertEquals(".ui.activities.OnBoardingActivity", screen(started(splash)));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterRunsAskConsentOnceThenOpenTheMainScreen() {
		onboardingShown();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent cmp = started(splash);
		// Once the onboarding has been shown, the splash screen asks for consent first.
		assertEquals(".ui.activities.CMPActivity", screen(cmp));

		CMPActivity consent = Robolectric.buildActivity(CMPActivity.class, cmp).setup().get();
		assertEquals(".ui.activities.MainActivity", screen(started(consent)));
		// Consent is recorded by the consent screen, so a later start goes straight to the main
		// screen.
		assertFalse(IubendaCMP.shouldGetConsent());

		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(".ui.activities.MainActivity", screen(started(again)));
	}

	@Test
	public void anUnsupportedVersionShowsTheServersDialogWhoseButtonOpensTheStore() {
		// The server marks version "7.4" as unsupported, and the dialog's message must name it.
		server.markUnsupported("7.4");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Aggiornamento necessario", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("7.4"));

		// The positive button opens the store and closes the dialog while the splash screen stays
		// open.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertFalse(dialog.isShowing());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void aStartReplyThatIsNotJsonToastsTryAgain() {
		// the guest token is kept from an earlier start; the version check then gets no JSON
		Answer<String> token = new Answer<>();
		// The guest token is fetched while the server still runs; once stopped, the start fails
		// and shows the try-again toast without finishing.
		new GuestSessionCtrl(ui).fetchGuestToken(token);
		token.get();
		server.stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(splash.getString(R.string.all_failed_try_again_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void onboardingPagesGoForwardAndBackOnceConsentIsGiven() {
		OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
		// the first Continue asks consent; the answer relaunches the app, back on the next page
		onboarding.viewPager.findViewById(R.id.onboarding_action).performClick();
		assertFalse(IubendaCMP.shouldGetConsent());
		assertEquals(".ui.activities.SplashActivity", screen(shadowOf(onboarding).getNextStartedActivity()));
		// Lets 300 ms of queued main-thread work run before checking that the activity finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(onboarding.isFinishing());

		OnBoardingActivity relaunched = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
		// The relaunched onboarding resumes at page 1; continuing moves to 2 and back returns to
		// 1.
		assertEquals(1, relaunched.viewPager.getCurrentItem());
		relaunched.onContinue();
		assertEquals(2, relaunched.viewPager.getCurrentItem());
		relaunched.onBackPressed();
		assertEquals(1, relaunched.viewPager.getCurrentItem());
	}

	@Test
	public void skipMarksTheOnboardingShownAndOpensTheSignScreen() {
		OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
		onboarding.viewPager.findViewById(R.id.onboarding_skip).performClick();
		Intent sign = started(onboarding);
		assertEquals(".ui.activities.SignActivity", screen(sign));
		// The sign screen is opened as from the onboarding, with navigation true and login false.
		assertTrue(sign.getBooleanExtra("navigation_key", false));
		assertFalse(sign.getBooleanExtra("login_key", true));
		assertTrue(new PreferencesCtrl(ui.getApplicationContext()).getSharedPreferences().getBoolean("SHOWED_ON_BOARDING", false));
	}

	@Test
	public void enablingNotificationsAsksThePermissionThenEnablesPushOnTheServer() {
		OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
		onboarding.enableNotification();
		String[] asked = shadowOf(onboarding).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked[0]);
		int code = shadowOf(onboarding).getLastRequestedPermission().requestCode;
		shadowOf(onboarding.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		// 0 is PackageManager.PERMISSION_GRANTED; the next test passes -1, PERMISSION_DENIED, and
		// push stays off.
		onboarding.onRequestPermissionsResult(code, asked, new int[]{0});

		assertEquals(".ui.activities.SignActivity", screen(started(onboarding)));
		// Whether push is on, the sign screen opens either way.
		assertTrue(PushNotificationCtrl.isEnabled(ui));
	}

	@Test
	public void aDeniedNotificationPermissionStillOpensTheSignScreenWithPushOff() {
		OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
		onboarding.enableNotification();
		String[] asked = shadowOf(onboarding).getLastRequestedPermission().requestedPermissions;
		onboarding.onRequestPermissionsResult(shadowOf(onboarding).getLastRequestedPermission().requestCode, asked, new int[]{-1});

		assertEquals(".ui.activities.SignActivity", screen(started(onboarding)));
		assertFalse(PushNotificationCtrl.isEnabled(ui));
	}
}
