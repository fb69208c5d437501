package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

public class SignActivityTest extends ServerTest {

	SignActivity sign;

	/** Opens the sign screen as the settings' sign-in row does (openSign(ctx, false, true)). */
	void open(boolean navigation, boolean login) {
		SignActivity.openSign(ui, navigation, login);
		Intent intent = shadowOf(ui).getNextStartedActivity();
		sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
	}

	Fragment current() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return sign.getSupportFragmentManager().findFragmentById(R.id.sign_container);
	}

	void click(int id) {
		current().requireView().findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	void type(int id, String text) {
		((TextView) current().requireView().findViewById(id)).setText(text);
	}

	void signInWithEmail(String email, String password) {
		open(false, true);
		click(R.id.signup_email_password_btn);
		type(R.id.sign_in_email, email);
		type(R.id.sign_in_password, password);
		click(R.id.sign_in_email_confirm_btn);
	}

	@Test
	public void signInWithEmailStoresTheSessionAndCloses() {
		signInWithEmail("mario.rossi@example.com", "Password1");
		await(() -> sign.isFinishing());
		assertTrue(QualeBexSession.getInstance(sign).isLoggedIn());
		assertEquals("mario.rossi@example.com", QualeBexSession.getInstance(sign).getUser().getEmail());
	}

	@Test
	public void wrongPasswordShowsTheServerText() {
		signInWithEmail("mario.rossi@example.com", "Sbagliata1");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(sign.isFinishing());
		assertFalse(QualeBexSession.getInstance(sign).isLoggedIn());
	}

	@Test
	public void unknownUserGoesToSignUp() {
		signInWithEmail("nessuno@example.com", "Password1");
		await(() -> current() instanceof SignUpFragment && ((SignUpFragment) current()).loginMode == false);
	}

	@Test
	public void signInWithPhoneThenPassword() {
		open(true, true);
		click(R.id.signup_email_password_btn);
		((ViewPager) current().requireView().findViewById(R.id.signup_with_email_pager)).setCurrentItem(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		type(R.id.sign_in_phone_number, "3334445566");
		click(R.id.sign_in_phone_confirm_btn);
		type(R.id.sign_in_password, "Vesuvio#1");
		click(R.id.sign_in_password_confirm_btn);
		await(() -> sign.isFinishing());
		assertTrue(QualeBexSession.getInstance(sign).isLoggedIn());
		// opened from the app's start: the main screen follows
		assertEquals(MainActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
	}
}
