/*
 * Checks the comments controller on the thread of item 1001, both as a guest and signed in. It
 * covers options, reading the thread, posting, editing, likes, reports and blocking an author.
 * Threads are compared as strings from tree: "c1+[c2] c3" means c1 is liked and has the reply c2,
 * and c3 is a second top-level comment. Private model fields are read with field. thread fetches
 * the whole thread again, so a test can see what its earlier calls changed.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

public class CommentsCtrlTest extends ServerTest {

	/**
	 * Options for item 1001 at the main API, with an empty JSON object. The thread, post, edit and
	 * report tests all share them.
	 */
	private final CommentsOptions toledo = new CommentsOptions(APICtrl.API, "1001", new JSONObject());

	@Test
	public void optionsOfAnItemCarryItsBaseUrlAndIdAndAnUnknownItemIsRefused() {
		CommentsCtrl ctrl = new CommentsCtrl(ui);
		Answer<CommentsOptions> options = new Answer<>();
		ctrl.getOptions(APICtrl.API, "1003", options);
		assertEquals(APICtrl.API, options.get().getBaseUrl());
		assertEquals("1003", options.value.getContentId());

		Answer<CommentsOptions> unknown = new Answer<>();
		ctrl.getOptions(APICtrl.API, "9999", unknown);
		assertEquals("Contenuto non trovato", unknown.error());
	}

	@Test
	public void aGuestReadsTheThreadAsATreeOfTopLevelComments() throws Exception {
		Answer<List<Comment>> thread = new Answer<>();
		new CommentsCtrl(ui).getComment(toledo, thread);
		assertEquals("c1[c2] c3", tree(thread.get()));
	}

	@Test
	public void aSignedInUserReadsTheThreadWithTheirLikes() throws Exception {
		signIn();
		// This is the same thread a guest gets, but signed in, c1 also shows the user's like.
		assertEquals("c1+[c2] c3", tree(thread(new CommentsCtrl(ui))));
	}

	@Test
	public void postingACommentAndAReplyAddsThemToTheThread() throws Exception {
		signIn();
		CommentsCtrl ctrl = new CommentsCtrl(ui);
		Answer<Comment> top = new Answer<>();
		ctrl.create(toledo, null, "Servono più vigili agli incroci", top);
		assertNull(top.get().getParentId());
		assertEquals("Servono più vigili agli incroci", field(top.value, "body"));

		Answer<Comment> reply = new Answer<>();
		ctrl.create(toledo, comment("c1"), "Hai ragione", reply);
		assertEquals("c1", reply.get().getParentId());
		// New comments come last: the reply after c2 under c1, and the top-level one after c3.
		assertEquals("c1+[c2 " + reply.value.getId() + "] c3 " + top.value.getId(), tree(thread(ctrl)));
	}

	@Test
	public void aCommentAwaitingModerationArrivesAsNullAndAGuestCannotPost() throws Exception {
		Answer<Comment> guest = new Answer<>();
		new CommentsCtrl(ui).create(toledo, null, "Ciao a tutti", guest);
		assertEquals("Errore durante il salvataggio", guest.error());

		signIn();
		Answer<Comment> held = new Answer<>();
		new CommentsCtrl(ui).create(toledo, null, "Sembra una truffa", held);
		// The server takes this text but does not publish it, so onSuccess runs once with null
		// instead of a comment.
		assertNull(held.get());
		assertEquals(1, held.calls);
	}

	@Test
	public void editingMyCommentChangesItsTextAndOthersCommentsAreRefused() throws Exception {
		signIn();
		CommentsCtrl ctrl = new CommentsCtrl(ui);
		Answer<Comment> edited = new Answer<>();
		ctrl.update("c2", toledo, comment("c1"), "Ora il traffico scorre", edited);
		assertEquals("c2", edited.get().getId());
		assertEquals("c1", edited.value.getParentId());
		// The edited reply is read back as the first comment's first reply, which shows the server
		// kept the new text.
		Comment reply = field(thread(ctrl).get(0), "subComments", 0);
		assertEquals("Ora il traffico scorre", field(reply, "body"));

		Answer<Comment> notMine = new Answer<>();
		ctrl.update("c1", toledo, null, "Testo cambiato", notMine);
		assertEquals("Puoi modificare solo i tuoi commenti", notMine.error());
	}

	@Test
	public void likingACommentAndTakingTheLikeBack() throws Exception {
		signIn();
		CommentsCtrl ctrl = new CommentsCtrl(ui);
		Answer<JSONObject> like = new Answer<>();
		ctrl.setReaction(APICtrl.API, true, "c3", "like", like);
		// Liking c3 raises its count from 1 to 2, and taking the like back lowers it to 1. Liking
		// c2, the user's own comment, is refused.
		assertEquals(2, like.get().getJSONObject("response").getInt("count"));
		assertEquals("c1+[c2] c3+", tree(thread(ctrl)));

		Answer<JSONObject> unlike = new Answer<>();
		ctrl.setReaction(APICtrl.API, false, "c3", "like", unlike);
		assertEquals(1, unlike.get().getJSONObject("response").getInt("count"));

		Answer<JSONObject> own = new Answer<>();
		ctrl.setReaction(APICtrl.API, true, "c2", "like", own);
		assertEquals("Non puoi mettere mi piace ai tuoi commenti", own.error());
	}

	@Test
	public void likesThatCannotBeLoadedLeaveTheCommentsUnliked() throws Exception {
		// With a session whose token is not accepted, getReactions still succeeds and hands back
		// the comments with none of them liked.
		ui.getSharedPreferences(QualeBexSession.PREFERENCES_NAME, 0).edit()
				.putString(QualeBexSession.USER_KEY, "{\"id\":\"u1\",\"token\":\"scaduto\"}").commit();
		List<Comment> comments = new ArrayList<>();
		for (String id : new String[] {"c1", "c3"}) {
			comments.add(comment(id));
		}
		Answer<List<Comment>> liked = new Answer<>();
		new CommentsCtrl(ui).getReactions(APICtrl.API, comments, liked, false);
		assertEquals("c1 c3", tree(liked.get()));
	}

	@Test
	public void eachReportFormReportsACommentOnce() throws Exception {
		signIn();
		CommentsCtrl ctrl = new CommentsCtrl(ui);
		Answer<String> byId = new Answer<>();
		// Reporting by id, by comment, and by options with a comment each returns the thanks text.
		// Reporting c1 a second time also comes through onSuccess, with a different text.
		ctrl.report(APICtrl.API, "spam", "c1", "abuse", byId);
		assertEquals("Segnalazione inviata: grazie", byId.get());

		Answer<String> byComment = new Answer<>();
		ctrl.report(APICtrl.API, "offensivo", comment("c3"), "abuse", byComment);
		assertEquals("Segnalazione inviata: grazie", byComment.get());

		Answer<String> byAuthor = new Answer<>();
		ctrl.report(toledo, "Luca Bianchi", comment("c4"), "abuse", byAuthor);
		assertEquals("Segnalazione inviata: grazie", byAuthor.get());

		Answer<String> again = new Answer<>();
		ctrl.report(APICtrl.API, "spam", "c1", "abuse", again);
		assertEquals("Hai già segnalato questo commento", again.get());
	}

	@Test
	public void blockingACommentAuthorHidesTheirCommentsOnce() throws Exception {
		signIn();
		CommentsCtrl ctrl = new CommentsCtrl(ui);
		Heard<String> blocked = new Heard<>();
		ctrl.blockCommentAuthor("u2", blocked);
		// After u2 is blocked, only c3 is left in the thread. A second block comes back as a
		// VolleyError through Heard.
		assertEquals("success", blocked.get());
		assertEquals("c3", tree(thread(ctrl)));

		Heard<String> again = new Heard<>();
		ctrl.blockCommentAuthor("u2", again);
		assertEquals("Utente già bloccato", again.error().getMessage());
	}

	private List<Comment> thread(CommentsCtrl ctrl) {
		Answer<List<Comment>> thread = new Answer<>();
		ctrl.getAll(toledo, thread);
		return thread.get();
	}

	private static Comment comment(String id) throws Exception {
		return new Comment(new JSONObject().put("id", id).put("domain", APICtrl.API));
	}

	/**
	 * Reads a private list field and returns the element at index, such as a comment's first
	 * reply.
	 */
	private static <T> T field(Object o, String name, int index) throws Exception {
		List<T> list = field(o, name);
		return list.get(index);
	}

	/** Ids in order, "+" for a comment I like, replies in brackets. */
	private static String tree(List<Comment> comments) throws Exception {
		StringBuilder out = new StringBuilder();
		for (Comment c : comments) {
			// Recurses into each comment's replies, so deeper replies nest inside more brackets.
			List<Comment> replies = field(c, "subComments");
			out.append(out.length() > 0 ? " " : "").append(c.getId()).append((boolean) field(c, "liked") ? "+" : "")
					.append(replies.isEmpty() ? "" : "[" + tree(replies) + "]");
		}
		return out.toString();
	}
}
