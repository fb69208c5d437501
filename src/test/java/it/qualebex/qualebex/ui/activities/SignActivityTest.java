/*
 * Robolectric tests of the sign-in and sign-up flows of SignActivity and ResetPasswordActivity,
 * each run against the server. open() starts the sign screen through SignActivity.openSign and
 * builds it from the Intent that call produced, and current(), click() and type() act on whichever
 * fragment sits in sign_container, idling the main looper so fragment changes are applied before
 * the next lookup. Sign-up and reset tests read verification codes from StandInServer and wait for
 * a fresh one first, since codes persist between tests. Social sign-in is driven by setting the
 * static Facebook token or Google account before a click; the @After method clears them.
 */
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

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import standin.StandInServer;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import it.qualebex.qualebex.utils.QualeBexSession;

public class SignActivityTest extends ServerTest {

	/**
	 * The sign screen under test; each call to open() replaces it.
	 */
	SignActivity sign;

	/** Opens the sign screen as the settings' sign-in row does (openSign(ctx, false, true)). */
	void open(boolean navigation, boolean login) {
		// The screen is built from the Intent openSign actually started, so the test sees exactly
		// the extras that call puts in.
		SignActivity.openSign(ui, navigation, login);
		Intent intent = shadowOf(ui).getNextStartedActivity();
		sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
	}

	Fragment current() {
		// Idling first commits pending fragment transactions, otherwise the lookup could return
		// the fragment being replaced.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return sign.getSupportFragmentManager().findFragmentById(R.id.sign_container);
	}

	void click(int id) {
		// The idle after the click applies any fragment switch the click caused, so the next
		// current() sees the new step.
		current().requireView().findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	void type(int id, String text) {
		((TextView) current().requireView().findViewById(id)).setText(text);
	}

	/**
	 * Sign-in mode (login true), with no main screen opened on finish (navigation false).
	 */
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
		// Any toast counts here, since the text comes from the server.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(sign.isFinishing());
		assertFalse(QualeBexSession.getInstance(sign).isLoggedIn());
	}

	@Test
	public void unknownUserGoesToSignUp() {
		signInWithEmail("nessuno@example.com", "Password1");
		// An unknown address switches to the sign-up fragment in sign-up mode rather than showing
		// an error.
		await(() -> current() instanceof SignUpFragment && ((SignUpFragment) current()).loginMode == false);
	}

	@Test
	public void signInWithPhoneThenPassword() {
		// navigation true means finishing the sign screen also starts the main screen, which the
		// last assertion checks.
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

	/**
	 * The six code field ids in on-screen order; typeCode relies on this order.
	 */
	static final int[] DIGITS = {R.id.user_code_number_1, R.id.user_code_number_2, R.id.user_code_number_3,
			R.id.user_code_number_4, R.id.user_code_number_5, R.id.user_code_number_6};

	/** Types the six digits into the code fields of the screen's current step. */
	static void typeCode(View root, String code) {
		// One character per field, so code must have at least six characters.
		for (int i = 0; i < 6; i++) {
			((TextView) root.findViewById(DIGITS[i])).setText(code.substring(i, i + 1));
		}
		// The idle lets the work triggered by the last digit run before the caller checks the
		// result.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Sign-up from the onboarding (openSign(ctx, true, false)) up to the code step. */
	void signUpUpToTheCode(String contact, boolean phone) {
		// The previous code is read before the request; String.valueOf makes a missing code
		// compare as "null", so the wait below passes only once the server has issued a new code
		// for this request.
		String earlier = String.valueOf(StandInServer.lastCode(contact));
		open(true, false);
		click(R.id.signup_email_password_btn);
		if (phone) {
			((ViewPager) current().requireView().findViewById(R.id.signup_with_email_pager)).setCurrentItem(1);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			// The contact carries a two-digit prefix that the form does not take: "393335556677"
			// is typed as "3335556677".
			type(R.id.sign_up_phone_number, contact.substring(2));
			click(R.id.sign_up_phone_confirm_btn);
		} else {
			type(R.id.sign_up_email, contact);
			click(R.id.sign_up_email_confirm_btn);
		}
		// The code step is shown right after the click, before the server's code arrives.
		assertTrue(current() instanceof SignUpUserCodeFragment);
		await(() -> !earlier.equals(String.valueOf(StandInServer.lastCode(contact))));
	}

	void signUp(String contact, boolean phone) {
		signUpUpToTheCode(contact, phone);
		typeCode(current().requireView(), StandInServer.lastCode(contact));
		await(() -> current() instanceof CreatePasswordFragment);
		type(R.id.create_password_input, "Nuova2026x");
		click(R.id.create_password_confirm_btn);
		// Finishing the password step starts the profile screen with the contact, the code, the
		// password and the contact's type as extras.
		Intent profile = shadowOf(sign).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(contact, profile.getStringExtra("data.key"));
		assertEquals(StandInServer.lastCode(contact), profile.getStringExtra("pin.key"));
		assertEquals("Nuova2026x", profile.getStringExtra("pass.key"));
		// Phone sign-ups are tagged "MSISDN", email ones "EMAIL".
		assertEquals(phone ? "MSISDN" : "EMAIL", profile.getStringExtra("data.type.key"));
	}

	@Test
	public void signUpWithEmailCodeThenPasswordThenProfile() {
		signUp("nuovo.utente@example.com", false);
	}

	@Test
	public void signUpWithPhoneCodeThenPasswordThenProfile() {
		signUp("393335556677", true);
	}

	@Test
	public void wrongCodeClearsTheDigits() {
		signUpUpToTheCode("altro.utente@example.com", false);
		String code = StandInServer.lastCode("altro.utente@example.com");
		// a short code pasted into a later field is spread from the first field on
		((TextView) current().requireView().findViewById(R.id.user_code_number_5)).setText("12");
		// Typing "12" into field 5 puts "1" in field 1 and "2" in field 2.
		assertEquals("2", ((TextView) current().requireView().findViewById(R.id.user_code_number_2)).getText().toString());
		// Picks a code that differs from the real one: if the server's code is 000000 it types
		// 111111, otherwise 000000.
		typeCode(current().requireView(), code.equals("000000") ? "111111" : "000000");
		// A refused code empties the digit fields and keeps the user on the code step.
		await(() -> ((TextView) current().requireView().findViewById(R.id.user_code_number_1)).getText().length() == 0);
		assertTrue(current() instanceof SignUpUserCodeFragment);
	}

	@Test
	public void alreadyRegisteredGoesBack() {
		open(true, false);
		click(R.id.signup_email_password_btn);
		type(R.id.sign_up_email, "mario.rossi@example.com");
		click(R.id.sign_up_email_confirm_btn);
		// An address that is already registered never reaches the code step.
		await(() -> !(current() instanceof SignUpUserCodeFragment));
	}

	@Test
	public void resetPasswordByEmailThenSignIn() throws Exception {
		open(false, true);
		click(R.id.signup_email_password_btn);
		click(R.id.sign_in_forgot_password_btn);
		// The forgot-password button starts ResetPasswordActivity, which is built by hand from
		// that Intent.
		Intent intent = shadowOf(sign).getNextStartedActivity();
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
		String earlier = String.valueOf(StandInServer.lastCode("giulia.esposito@example.com"));
		((TextView) reset.findViewById(R.id.reset_email_input)).setText("giulia.esposito@example.com");
		reset.findViewById(R.id.reset_email_confirm_btn).performClick();
		await(() -> !earlier.equals(String.valueOf(StandInServer.lastCode("giulia.esposito@example.com"))));
		typeCode(reset.findViewById(R.id.reset_password_container), StandInServer.lastCode("giulia.esposito@example.com"));
		// The password field exists only once the code has been accepted.
		await(() -> reset.findViewById(R.id.reset_password_input) != null);
		((TextView) reset.findViewById(R.id.reset_password_input)).setText("Posillipo9");
		reset.findViewById(R.id.reset_password_confirm_btn).performClick();
		await(reset::isFinishing);
		// Signing in with the new password proves the server stored it.
		signIn("giulia.esposito@example.com", "Posillipo9");
	}

	@After
	public void noSocialAccount() {
		LoginManager.userAccessToken = null;
		AccessToken.setCurrentAccessToken(null);
		GoogleSignIn.userAccount = null;
	}

	/** The social button on the sign-in screen; for Google the picker answers the launched intent. */
	void social(int button, boolean google) {
		open(false, true);
		click(button);
		if (google) {
			// The Google path waits for the account picker's result, so the picker Intent is
			// answered with RESULT_OK; Facebook needs no result.
			shadowOf(sign).receiveResult(shadowOf(sign).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent());
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void facebookKnownUserSignsInNewUserGoesToProfile() {
		// A token the server knows signs in; an unknown one goes on to the profile screen tagged
		// "FACEBOOK".
		LoginManager.userAccessToken = new AccessToken("fb-access-token-anna");
		social(R.id.signup_facebook_btn, false);
		await(() -> sign.isFinishing());
		assertEquals("anna.russo@example.com", QualeBexSession.getInstance(sign).getUser().getEmail());

		LoginManager.userAccessToken = new AccessToken("fb-token-nuovo");
		social(R.id.signup_facebook_btn, false);
		// peek leaves the Intent queued so the next line can still take it.
		await(() -> shadowOf(sign).peekNextStartedActivity() != null);
		assertEquals("FACEBOOK", shadowOf(sign).getNextStartedActivity().getStringExtra("data.type.key"));
	}

	@Test
	public void googleSignsInWithTheIdTokenRetryNewUserGoesToProfile() {
		GoogleSignIn.userAccount = new GoogleSignInAccount("google-id-token-giulia", "giulia.esposito@example.com", "Giulia Esposito");
		social(R.id.signup_google_btn, true);
		await(() -> sign.isFinishing());
		assertEquals("giulia.esposito@example.com", QualeBexSession.getInstance(sign).getUser().getEmail());

		GoogleSignIn.userAccount = new GoogleSignInAccount("google-token-nuovo", "nuovo.google@example.com", "Nuovo Utente");
		social(R.id.signup_google_btn, true);
		await(() -> shadowOf(sign).peekNextStartedActivity() != null);
		Intent profile = shadowOf(sign).getNextStartedActivity();
		assertEquals("GOOGLE", profile.getStringExtra("data.type.key"));
		assertEquals("nuovo.google@example.com", profile.getStringExtra("data.key"));

		// a new user's account with no id token to retry with: the sign-in ends and says why
		GoogleSignIn.userAccount = new GoogleSignInAccount(null, "senza.token@example.com", "Senza Token");
		social(R.id.signup_google_btn, true);
		// The progress view must be hidden again after the failure, so the screen stays usable.
		await(() -> UserController.USER_NOT_REGISTERED.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, sign.progressContainer.getVisibility());
	}

	@Test
	public void cancelledSocialSignInLeavesTheScreenAsItWas() {
		// With no token or account set, both social buttons end without signing in and leave the
		// progress view hidden.
		social(R.id.signup_facebook_btn, false);
		assertEquals(View.GONE, sign.progressContainer.getVisibility());
		social(R.id.signup_google_btn, true);
		assertEquals(View.GONE, sign.progressContainer.getVisibility());
		assertFalse(sign.isFinishing());
		assertFalse(QualeBexSession.getInstance(sign).isLoggedIn());
	}

	@Test
	public void resetPasswordByPhoneWithResendThenSignIn() throws Exception {
		open(false, true);
		click(R.id.signup_email_password_btn);
		((ViewPager) current().requireView().findViewById(R.id.signup_with_email_pager)).setCurrentItem(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		type(R.id.sign_in_phone_number, "3334445566");
		click(R.id.sign_in_phone_confirm_btn);
		click(R.id.sign_in_password_forgot_btn);
		// codes are kept across tests: wait for this screen's own
		String earlier = String.valueOf(StandInServer.lastCode("393334445566"));
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, shadowOf(sign).getNextStartedActivity()).setup().get();
		await(() -> !earlier.equals(String.valueOf(StandInServer.lastCode("393334445566"))));
		String first = StandInServer.lastCode("393334445566");
		// Resending issues a new code and confirms it with a toast; the first code is kept to try
		// afterwards.
		reset.findViewById(R.id.user_code_resend_btn).performClick();
		await(() -> !first.equals(StandInServer.lastCode("393334445566")));
		String resent = reset.getString(R.string.user_code_confirm_resend);
		assertEquals(resent, ShadowToast.getTextOfLatestToast());
		// The first code is no longer valid: a different toast replaces the resend one and no
		// password field appears.
		typeCode(reset.findViewById(R.id.reset_password_container), first);
		await(() -> !resent.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reset.findViewById(R.id.reset_password_input) == null);
		typeCode(reset.findViewById(R.id.reset_password_container), StandInServer.lastCode("393334445566"));
		await(() -> reset.findViewById(R.id.reset_password_input) != null);
		((TextView) reset.findViewById(R.id.reset_password_input)).setText("Partenope7");
		reset.findViewById(R.id.reset_password_confirm_btn).performClick();
		await(reset::isFinishing);
		// The phone number is signed in with its "39" prefix, as the server stores it.
		signIn("393334445566", "Partenope7");
	}

	@Test
	public void skipFromTheOnboardingOpensTheMainScreen() {
		open(true, false);
		// Opened from the onboarding, the toolbar's skip button is hidden and the screen's own
		// skip button is used instead.
		assertEquals(View.GONE, current().requireView().findViewById(R.id.toolbar_skip_btn).getVisibility());
		click(R.id.signup_skip_btn);
		assertTrue(sign.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
	}
}
