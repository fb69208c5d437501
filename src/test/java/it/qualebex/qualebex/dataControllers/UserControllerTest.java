/*
 * Tests UserController's account flows against the test server: sending and checking verification
 * codes, sign-in with e-mail or phone and password or with Facebook and Google tokens, sign-up
 * with a code, with an avatar upload or through a social account, password recovery, account
 * deletion and reading a user by token. Calls that take a CoreResponseListener go through reply,
 * which waits for either callback and fails the test on a network error. sendCode chains start
 * with the test server's record of the code it sent, so code-based tests can act as the recipient.
 */
package it.qualebex.qualebex.dataControllers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.Consumer;

import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.dataControllers.UserController.EndPoint;
import it.qualebex.qualebex.dataModels.UserModel;
import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

public class UserControllerTest extends ServerTest {

	private static final String NEW_EMAIL = "paolo.verdi@example.com";
	private static final String GIULIA = "giulia.esposito@example.com";

	/**
	 * Rebuilt before each test by controller(), so no controller state carries over between tests.
	 */
	private UserController users;

	@Before
	public void controller() {
		users = new UserController(ui);
	}

	/** The body a CoreResponseListener receives; fails on a network error. */
	private static JSONObject reply(Consumer<CoreResponseListener<JSONObject>> call) {
		// A one-element array lets the anonymous listener store a result the enclosing method can
		// read; the body and the VolleyError land in the same slot.
		Object[] answer = new Object[1];
		call.accept(new CoreResponseListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				answer[0] = response;
			}

			@Override
			public void onError(VolleyError error) {
				answer[0] = error;
			}
		});
		// Waits until either callback has stored something; the instanceof check then turns a
		// VolleyError into a failure whose message shows the error.
		await(() -> answer[0] != null);
		assertTrue("error: " + answer[0], answer[0] instanceof JSONObject);
		return (JSONObject) answer[0];
	}

	private String sendCode(EndPoint endPoint, String login) throws Exception {
		JSONObject sent = reply(l -> users.start("e_mail", endPoint, login, l));
		assertEquals(sent.toString(), "OK", sent.getString("code"));
		// The code is looked up on the test server by endpoint value and login, so it must match
		// the arguments given to start.
		return server.pendingCode(EndPoint.getValue(endPoint), login);
	}

	/**
	 * Returns the Answer without waiting; callers choose get() or error().
	 */
	private Answer<UserModel> signInWith(String type, String login, String password) {
		Answer<UserModel> user = new Answer<>();
		users.signInWithEmailAndPassword(type, login, password, user);
		return user;
	}

	@Test
	public void signUpCodeIsSentAndChecked() throws Exception {
		String code = sendCode(EndPoint.AUTH, NEW_EMAIL);
		JSONObject checked = reply(l -> users.check("e_mail", EndPoint.AUTH, NEW_EMAIL, code, l));
		assertTrue(checked.getBoolean("success"));
	}

	@Test
	public void codeIsRefusedForTheWrongAccount() throws Exception {
		// Each case expects a distinct code: an e-mail account, an account made through a social
		// login, an unknown address on the recovery endpoint, and a phone value containing
		// letters.
		JSONObject registered = reply(l -> users.start("e_mail", EndPoint.AUTH, "mario.rossi@example.com", l));
		assertEquals(UserController.USER_ALREADY_REGISTERED, registered.getString("code"));
		JSONObject social = reply(l -> users.start("e_mail", EndPoint.AUTH, "anna.russo@example.com", l));
		assertEquals(UserController.USER_ALREADY_REGISTERED_BY_OAUTH, social.getString("code"));
		JSONObject unknown = reply(l -> users.start("e_mail", EndPoint.RECOVER, NEW_EMAIL, l));
		assertEquals(UserController.USER_NOT_REGISTERED, unknown.getString("code"));
		JSONObject invalid = reply(l -> users.start("msisdn", EndPoint.AUTH, "12ab", l));
		assertEquals(UserController.INVALID_FIELDS, invalid.getString("code"));
	}

	@Test
	public void signsInWithEmailOrPhoneAndPassword() {
		UserModel mario = signInWith("e_mail", "mario.rossi@example.com", "Password1").get();
		assertEquals("u1", mario.getId());
		assertEquals("Mario Rossi", mario.getDisplayName());
		assertEquals("10", mario.getStreetNumber());
		// With the msisdn type the phone number is the login.
		UserModel luca = signInWith("msisdn", "393334445566", "Vesuvio#1").get();
		assertEquals("u3", luca.getId());
		assertEquals("Luca Bianchi", luca.getDisplayName());
	}

	@Test
	public void signInIsRefusedForWrongPasswordOrUnknownUser() {
		// The wrong password differs only in the case of its first letter, so the comparison is
		// case-sensitive.
		assertEquals("Password errata", signInWith("e_mail", "mario.rossi@example.com", "password1").error());
		// An unknown user comes back as the USER_NOT_REGISTERED code, while a social-only account
		// gets a readable message.
		assertEquals(UserController.USER_NOT_REGISTERED, signInWith("e_mail", NEW_EMAIL, "Password1").error());
		assertEquals("Questo account è registrato con Facebook o Google: accedi con il social",
				signInWith("e_mail", "anna.russo@example.com", "Password1").error());
	}

	@Test
	public void signsInWithFacebook() {
		Answer<UserModel> user = new Answer<>();
		users.signInWithFacebook("fb-access-token-anna", user);
		assertEquals("u4", user.get().getId());
		assertEquals("Anna Russo", user.value.getDisplayName());
		assertEquals("anna.russo@example.com", user.value.getEmail());
	}

	@Test
	public void signsInWithGoogle() {
		Answer<UserModel> user = new Answer<>();
		users.signInWithGoogle("google-id-token-giulia", user);
		assertEquals("u2", user.get().getId());
		assertEquals("Giulia Esposito", user.value.getDisplayName());
	}

	@Test
	public void unknownSocialAccountIsNotRegistered() {
		Answer<UserModel> facebook = new Answer<>();
		users.signInWithFacebook("fb-access-token-nuovo", facebook);
		assertEquals(UserController.USER_NOT_REGISTERED, facebook.error());
		Answer<UserModel> google = new Answer<>();
		users.signInWithGoogle("google-id-token-nuovo", google);
		assertEquals(UserController.USER_NOT_REGISTERED, google.error());
	}

	@Test
	public void signsUpWithTheCode() throws Exception {
		String code = sendCode(EndPoint.AUTH, NEW_EMAIL);
		Answer<UserModel> user = new Answer<>();
		users.signUp("e_mail", NEW_EMAIL, code, "Paolo", "Verdi", "NA", "Napoli", "Via Roma", "12", "Segreta1", "", user);
		assertEquals(NEW_EMAIL, user.get().getEmail());
		assertEquals("Paolo Verdi", user.value.getDisplayName());
		assertEquals("12", user.value.getStreetNumber());
		// Signing in with the chosen password returns the id just created.
		assertEquals(user.value.getId(), signInWith("e_mail", NEW_EMAIL, "Segreta1").get().getId());
	}

	@Test
	public void signUpIsRefusedForARegisteredUser() {
		Answer<UserModel> user = new Answer<>();
		users.signUp("e_mail", "mario.rossi@example.com", "123456", "Mario", "Rossi", "NA", "Napoli", "Via Toledo", "10",
				"Segreta1", "", user);
		// The refusal names the registered address even though 123456 was never sent by sendCode.
		assertEquals("Esiste già un account per mario.rossi@example.com", user.error());
	}

	@Test
	public void signsUpWithAnAvatarUpload() throws Exception {
		File image = File.createTempFile("avatar", ".png");
		image.deleteOnExit();
		// Known bytes are written so the avatar fetched back can be compared byte for byte.
		byte[] pixels = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
		Files.write(image.toPath(), pixels);
		HashMap<String, String> params = new HashMap<>();
		params.put("image", image.getPath());
		params.put("type", "e_mail");
		params.put("first_name", "Paolo");
		params.put("last_name", "Verdi");
		params.put("city", "Napoli");
		params.put("street", "Via Roma");
		params.put("street_number", "12");
		params.put("province", "NA");
		params.put("password", "Segreta1");
		params.put("pin", sendCode(EndPoint.AUTH, NEW_EMAIL));
		params.put("value", NEW_EMAIL);
		// Slot 0 holds the body or the exception; slot 1 is set by onCompleted and ends the wait.
		Object[] result = new Object[2];
		users.signUpAndUpload(ui, params, new RequestObserverDelegate() {
			@Override
			public void onProgress(Context context, UploadInfo uploadInfo) {
			}

			@Override
			public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
				result[0] = serverResponse.getBodyString();
			}

			@Override
			public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
				result[0] = exception;
			}

			@Override
			public void onCompleted(Context context, UploadInfo uploadInfo) {
				result[1] = true;
			}

			@Override
			public void onCompletedWhileNotObserving() {
			}
		});
		await(() -> result[1] != null);
		assertTrue("upload failed: " + result[0], result[0] instanceof String);
		JSONObject body = new JSONObject((String) result[0]);
		assertTrue(body.toString(), body.getBoolean("success"));
		JSONObject response = body.getJSONObject("response");
		// The avatar URL from the reply is opened directly to check that the exact uploaded bytes
		// were stored.
		try (InputStream avatar = new URL(response.getString("avatar")).openStream()) {
			assertArrayEquals(pixels, avatar.readAllBytes());
		}
		Answer<UserModel> user = new Answer<>();
		// The token in the upload reply is usable at once to read the new user.
		users.getUserData(response.getString("token"), "e_mail", user);
		assertEquals("Paolo Verdi", user.get().getDisplayName());
		assertEquals(NEW_EMAIL, user.value.getEmail());
	}

	@Test
	public void signsUpWithFacebook() {
		Answer<UserModel> user = new Answer<>();
		users.signupWithFacebook("fb-access-token-paolo", "Segreta1", "Paolo", "Verdi", "NA", "Napoli", "Via Roma", "12", "", user);
		assertEquals("Paolo Verdi", user.get().getDisplayName());
		assertEquals("12", user.value.getStreetNumber());
		Answer<UserModel> signedIn = new Answer<>();
		// Signing in with the same Facebook token returns the created id, so the account is linked
		// to that token.
		users.signInWithFacebook("fb-access-token-paolo", signedIn);
		assertEquals(user.value.getId(), signedIn.get().getId());
	}

	@Test
	public void signsUpWithGoogle() {
		Answer<UserModel> user = new Answer<>();
		users.signupWithGoogle("google-id-token-paolo", "Segreta1", "Paolo", "Verdi", "NA", "Napoli", "Via Roma", "12", "", user);
		assertEquals("Paolo Verdi", user.get().getDisplayName());
		assertEquals("12", user.value.getStreetNumber());
		Answer<UserModel> signedIn = new Answer<>();
		users.signInWithGoogle("google-id-token-paolo", signedIn);
		assertEquals(user.value.getId(), signedIn.get().getId());
	}

	@Test
	public void socialSignUpIsRefusedForARegisteredProfile() {
		Answer<UserModel> facebook = new Answer<>();
		// These tokens already belong to u4 and u2 in the sign-in tests, so both sign-ups are
		// refused.
		users.signupWithFacebook("fb-access-token-anna", "", "Anna", "Russo", "NA", "Pozzuoli", "Via Napoli", "1", "", facebook);
		assertEquals("Questo profilo social è già registrato: accedi", facebook.error());
		Answer<UserModel> google = new Answer<>();
		users.signupWithGoogle("google-id-token-giulia", "", "Giulia", "Esposito", "NA", "Napoli", "Via Scarlatti", "55", "", google);
		assertEquals("Questo profilo social è già registrato: accedi", google.error());
	}

	@Test
	public void recoversThePasswordWithTheCode() throws Exception {
		String code = sendCode(EndPoint.RECOVER, GIULIA);
		// Unlike check, recoverPassword takes the code before the login.
		JSONObject recovered = reply(l -> users.recoverPassword("e_mail", code, GIULIA, "Nuova2025", l));
		assertTrue(recovered.toString(), recovered.getBoolean("success"));
		assertEquals("u2", signInWith("e_mail", GIULIA, "Nuova2025").get().getId());
		// The old password stops working after recovery.
		assertEquals("Password errata", signInWith("e_mail", GIULIA, "Napoli2024!").error());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		// Appending a digit gives a code that cannot match the one sent.
		String wrong = sendCode(EndPoint.AUTH, NEW_EMAIL) + "9";
		JSONObject checked = reply(l -> users.check("e_mail", EndPoint.AUTH, NEW_EMAIL, wrong, l));
		assertFalse(checked.getBoolean("success"));
		assertEquals("WRONG_CODE", checked.getString("code"));
		Answer<UserModel> user = new Answer<>();
		users.signUp("e_mail", NEW_EMAIL, wrong, "Paolo", "Verdi", "NA", "Napoli", "Via Roma", "12", "Segreta1", "", user);
		// signUp refuses the same wrong code with a message rather than the WRONG_CODE field.
		assertEquals("Il codice di verifica non è corretto o è scaduto", user.error());
		String wrongRecovery = sendCode(EndPoint.RECOVER, GIULIA) + "9";
		JSONObject recovered = reply(l -> users.recoverPassword("e_mail", wrongRecovery, GIULIA, "Nuova2025", l));
		assertEquals("WRONG_CODE", recovered.getString("code"));
		// A refused recovery leaves the old password in place.
		assertEquals("u2", signInWith("e_mail", GIULIA, "Napoli2024!").get().getId());
	}

	@Test
	public void deletesTheAccount() throws Exception {
		signIn();
		Answer<UserModel> deleted = new Answer<>();
		users.deleteUser("", "mario.rossi@example.com", "393331112233", deleted);
		assertEquals("u1", deleted.get().getId());
		// After deletion the address is unknown to sign-in.
		assertEquals(UserController.USER_NOT_REGISTERED, signInWith("e_mail", "mario.rossi@example.com", "Password1").error());
	}

	@Test
	public void deleteIsRefusedForAnotherAccountOrAGuest() throws Exception {
		Answer<UserModel> guest = new Answer<>();
		// A guest token is obtained first so the delete carries a token of no user; the
		// no-argument getToken shows when it has been stored.
		users.getToken(new Answer<>());
		await(() -> users.getToken() != null);
		users.deleteUser("", GIULIA, "", guest);
		assertEquals("Token non valido o scaduto: accedi di nuovo", guest.error());
		signIn();
		Answer<UserModel> other = new Answer<>();
		// Signed in as u1, deleting another user's address is refused and that account still signs
		// in.
		users.deleteUser("", GIULIA, "", other);
		assertEquals("L'e-mail non corrisponde all'account", other.error());
		assertEquals("u2", signInWith("e_mail", GIULIA, "Napoli2024!").get().getId());
	}

	@Test
	public void getsUserDataForAToken() {
		String token = signInWith("e_mail", GIULIA, "Napoli2024!").get().getToken();
		Answer<UserModel> user = new Answer<>();
		users.getUserData(token, "e_mail", user);
		assertEquals("u2", user.get().getId());
		assertEquals("Giulia Esposito", user.value.getDisplayName());
		assertEquals(token, user.value.getToken());
		Answer<UserModel> unknown = new Answer<>();
		users.getUserData("user-sconosciuto", "e_mail", unknown);
		// An unknown token yields the app's generic server_error string and no value.
		assertEquals(ui.getString(R.string.server_error), unknown.error());
		assertNull(unknown.value);
	}
}
