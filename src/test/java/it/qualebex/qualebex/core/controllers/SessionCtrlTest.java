/*
 * Checks which session token is used and how the app-start handshake treats the app version: a
 * fetched guest token is returned by both GuestSessionCtrl and UICtrl, a signed-in user's token
 * wins in UICtrl, and AppStartCtrl answers with JSON whose code field says whether the version is
 * accepted.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.dataModels.UserModel;

public class SessionCtrlTest extends ServerTest {

	@Test
	public void guestTokenIsFetchedOnceAndKept() {
		// No token exists before the fetch, so any later value must come from fetchGuestToken.
		assertNull(GuestSessionCtrl.getToken(ui));
		Answer<String> token = new Answer<>();
		new GuestSessionCtrl(ui).fetchGuestToken(token);
		assertNotNull(token.get());
		assertEquals(token.value, GuestSessionCtrl.getToken(ui));
		assertEquals(token.value, new UICtrl(ui).getToken());
	}

	@Test
	public void signedInUserTokenWinsOverGuestToken() throws Exception {
		UserModel user = signIn();
		assertEquals(user.getToken(), new UICtrl(ui).getToken());
	}

	@Test
	public void appStartAcceptsThisVersion() throws Exception {
		Answer<String> start = new Answer<>();
		new AppStartCtrl(ui).start(start);
		assertEquals("OK", new JSONObject(start.get()).getString("code"));
	}

	@Test
	public void appStartRefusesAnUnsupportedVersion() throws Exception {
		server.markUnsupported("7.4");
		Answer<String> start = new Answer<>();
		new AppStartCtrl(ui).start(start);
		// The refusal arrives on the error path, yet its text still parses as JSON carrying the
		// code.
		assertEquals(AppStartCtrl.UNSUPPORTED_VERSION, new JSONObject(start.error()).getString("code"));
	}
}
