/*
 * Drives UserCtrl against the test server for the signed-in user's own profile and for other
 * users: reading, refreshing and editing the profile, uploading an avatar, changing the password,
 * listing avatars, badges, articles and comments, and looking up an author. Most calls answer
 * through an Answer; the avatar upload reports through an upload-service RequestObserverDelegate,
 * so that test polls until the delegate has recorded a body. Helpers build a map from varargs and
 * collect the id of returned models for compact list comparisons.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.dataModels.UserModel;
import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

public class UserCtrlTest extends ServerTest {

	@Test
	public void meReadsMyProfile() throws Exception {
		signIn();
		Answer<UserModel> me = new Answer<>();
		new UserCtrl(ui).me(me);
		assertEquals("u1", me.get().getId());
		assertEquals("Mario Rossi", me.value.getDisplayName());
	}

	@Test
	public void refreshedProfileKeepsTheSessionTokenAndEmail() throws Exception {
		UserModel session = signIn();
		Answer<UserModel> user = new Answer<>();
		new UserCtrl(ui).getUpdatedUserData(user);
		assertEquals("Mario Rossi", user.get().getDisplayName());
		// The refreshed model must keep the token and e-mail of the session returned by signIn().
		assertEquals(session.getToken(), user.value.getToken());
		assertEquals("mario.rossi@example.com", user.value.getEmail());
	}

	@Test
	public void aGuestHasNoProfileToRead() {
		Answer<JSONObject> data = new Answer<>();
		new UserCtrl(ui).getUserData(data);
		assertEquals("Errore durante il caricamento", data.error());
	}

	@Test
	public void editingTheProfileChangesItAndAnEmptyNameIsRefused() throws Exception {
		signIn();
		UserCtrl ctrl = new UserCtrl(ui);
		Answer<String> saved = new Answer<>();
		ctrl.updateUserData(map("first_name", "Marco", "bio", "Napoletano doc"), saved);
		assertEquals("Profilo aggiornato", saved.get());
		// Read back through getUserData so the check sees the stored profile, not the map that was
		// sent.
		JSONObject data = userData(ctrl);
		assertEquals("Marco", data.getString("first_name"));
		assertEquals("Napoletano doc", data.getString("bio"));

		Answer<String> empty = new Answer<>();
		// A first_name of a single space is refused like an empty one.
		ctrl.updateUserData(map("first_name", " "), empty);
		assertEquals("Il nome non può essere vuoto", empty.error());
	}

	@Test
	public void aNewAvatarPictureIsUploadedWithTheProfile() throws Exception {
		signIn();
		File picture = File.createTempFile("avatar", ".png");
		picture.deleteOnExit();
		// Known bytes beginning with the PNG signature are enough; the upload only needs a real
		// file.
		Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		Uploaded uploaded = new Uploaded();
		UserCtrl ctrl = new UserCtrl(ui);
		// The image key holds a local file path; this overload reports through the delegate
		// instead of an Answer.
		ctrl.updateUserData(map("image", picture.getPath()), ui, uploaded);
		await(() -> uploaded.body != null);
		assertTrue(uploaded.body, new JSONObject(uploaded.body).getBoolean("success"));
		// The stored avatar URL ends with the uploaded file's name, tying the profile to this
		// upload.
		assertTrue(userData(ctrl).getString("avatar").endsWith("/" + picture.getName()));
	}

	@Test
	public void changingThePasswordNeedsTheCurrentOne() throws Exception {
		signIn();
		UserCtrl ctrl = new UserCtrl(ui);
		Answer<String> wrong = new Answer<>();
		ctrl.changePassword(map("old_password", "Sbagliata1", "new_password", "Pizza2025"), wrong);
		assertEquals("La password attuale non è corretta", wrong.error());

		Answer<String> changed = new Answer<>();
		ctrl.changePassword(map("old_password", "Password1", "new_password", "Pizza2025"), changed);
		assertEquals("Password modificata", changed.get());
		// Signing in again with the new password returns u1, so the change was stored.
		assertEquals("u1", signIn("mario.rossi@example.com", "Pizza2025").getId());
	}

	@Test
	public void theAvatarCatalogueAndBadgesByCategory() throws Exception {
		signIn();
		UserCtrl ctrl = new UserCtrl(ui);
		Answer<List<Avatar>> avatars = new Answer<>();
		ctrl.getAvatars(avatars);
		assertEquals(List.of("a1", "a2", "a3", "a4", "a5", "a6"), ids(avatars.get()));

		Answer<ArrayList<Badge>> all = new Answer<>();
		ctrl.getBadges(null, all);
		assertEquals(List.of("b1", "b2", "b3", "b4"), ids(all.get()));
		Answer<ArrayList<Badge>> contributions = new Answer<>();
		// The category keeps only b2 and b4 of the four badges; null applies no filter.
		ctrl.getBadges("contributi", contributions);
		assertEquals(List.of("b2", "b4"), ids(contributions.get()));
	}

	@Test
	public void myArticlesAreTheItemsIPublished() throws Exception {
		signIn();
		Answer<List<UserContent>> articles = new Answer<>();
		new UserCtrl(ui).getArticles(articles, null);
		assertEquals(1, articles.get().size());
		assertEquals("Buca pericolosa in via Cilea", field(articles.value.get(0), "title"));
	}

	@Test
	public void myCommentsAreListedForASignedInUserOnly() throws Exception {
		Answer<List<Comment>> guest = new Answer<>();
		new UserCtrl(ui).getComments(guest);
		assertEquals("Errore durante il caricamento", guest.error());

		// Comments are per user, so signing in as another user yields c1 and c6.
		signIn("giulia.esposito@example.com", "Napoli2024!");
		Answer<List<Comment>> mine = new Answer<>();
		new UserCtrl(ui).getComments(mine);
		assertEquals(List.of("c1", "c6"), ids(mine.get()));
	}

	@Test
	public void anAuthorsCommentsAndProfile() throws Exception {
		UserCtrl ctrl = new UserCtrl(ui);
		Answer<List<Comment>> comments = new Answer<>();
		ctrl.getAuthorComments("u3", 1, comments);
		assertEquals(List.of("c3", "c4"), ids(comments.get()));

		Answer<CommentAuthor> author = new Answer<>();
		ctrl.getAuthorProfile("u3", author);
		assertEquals("Luca Bianchi", field(author.get(), "name"));
	}

	@Test
	public void anUnknownOrMissingAuthorIsRefused() {
		UserCtrl ctrl = new UserCtrl(ui);
		Answer<List<Comment>> noId = new Answer<>();
		ctrl.getAuthorComments("", 1, noId);
		// An empty id gets the generic loading error, while an unknown id gets the specific
		// not-found message.
		assertEquals("Errore durante il caricamento", noId.error());
		Answer<List<Comment>> unknown = new Answer<>();
		ctrl.getAuthorComments("u99", 1, unknown);
		assertEquals("Utente non trovato", unknown.error());
		Answer<CommentAuthor> profile = new Answer<>();
		ctrl.getAuthorProfile("u99", profile);
		assertEquals("Utente non trovato", profile.error());
	}

	@Test
	public void usersNearMeAreThoseOfMyCity() throws Exception {
		signIn();
		Answer<List<User>> users = new Answer<>();
		new UserCtrl(ui).getUsersFromArea(users);
		// The signed-in u1 is not among the users returned.
		assertEquals(List.of("u2", "u3", "u5"), ids(users.get()));
	}

	private static JSONObject userData(UserCtrl ctrl) {
		Answer<JSONObject> data = new Answer<>();
		ctrl.getUserData(data);
		return data.get();
	}

	/**
	 * Takes alternating keys and values: map("a", "1", "b", "2") gives {a=1, b=2}; an odd count
	 * throws ArrayIndexOutOfBoundsException on the last key.
	 */
	private static HashMap<String, String> map(String... pairs) {
		HashMap<String, String> map = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/**
	 * Reads each element's id through field(...), so it serves any model type.
	 */
	private static List<String> ids(List<?> list) throws Exception {
		List<String> ids = new ArrayList<>();
		for (Object o : list) {
			ids.add(field(o, "id"));
		}
		return ids;
	}

	/**
	 * Records the response body on success or an error text on failure; the test waits for body to
	 * be non-null, so either outcome ends the wait.
	 */
	private static class Uploaded implements RequestObserverDelegate {
		String body;

		@Override
		public void onProgress(Context context, UploadInfo info) {
		}

		@Override
		public void onSuccess(Context context, UploadInfo info, ServerResponse response) {
			body = response.getBodyString();
		}

		@Override
		public void onError(Context context, UploadInfo info, Throwable exception) {
			body = "error: " + exception;
		}

		@Override
		public void onCompleted(Context context, UploadInfo info) {
		}

		@Override
		public void onCompletedWhileNotObserving() {
		}
	}
}
