/*
 * Tests CommentsDialogViewCtrl: fetched options are kept on the controller and decide which item's
 * comments fetchComments loads, a report sends a category and message, and blocking an author
 * succeeds once, is refused a second time and removes that author's comments from the list.
 * Blocking answers through Heard, whose error is an exception rather than a string.
 */
package it.qualebex.qualebex.dataControllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.rest.APICtrl;

public class CommentsDialogViewCtrlTest extends ServerTest {

	@Test
	public void fetchedOptionsChooseTheItemWhoseCommentsTheDialogLoads() {
		CommentsDialogViewCtrl ctrl = new CommentsDialogViewCtrl(ui);
		Answer<CommentsOptions> options = new Answer<>();
		ctrl.fetchOptions(APICtrl.API, "1005", options);
		assertEquals("1005", options.get().getContentId());
		// assertSame shows the controller keeps the very object it delivered; fetchComments then
		// reads the item from it.
		assertSame(options.value, ctrl.options);

		Answer<List<Comment>> comments = new Answer<>();
		ctrl.fetchComments(comments);
		assertEquals(List.of("c5", "c6"), ids(comments.get()));
	}

	@Test
	public void reportingFromTheDialogSendsCategoryAndMessage() throws Exception {
		signIn();
		Answer<String> report = new Answer<>();
		new CommentsDialogViewCtrl(ui).report(new CommentsOptions(APICtrl.API, "1005", new JSONObject()), "spam",
				new Comment(new JSONObject().put("id", "c6")), "Pubblicità", report);
		assertEquals("Segnalazione inviata: grazie", report.get());
	}

	@Test
	public void blockingAnAuthorFromTheDialogIsToldOnceAndRefusedTwice() throws Exception {
		signIn();
		CommentsDialogViewCtrl ctrl = new CommentsDialogViewCtrl(ui);
		Heard<String> blocked = new Heard<>();
		ctrl.blockCommentAuthor("u4", blocked);
		assertEquals("success", blocked.get());

		Heard<String> again = new Heard<>();
		ctrl.blockCommentAuthor("u4", again);
		// The second block is refused, and the message is read from the exception.
		assertEquals("Utente già bloccato", again.error().getMessage());

		// Options are set directly instead of fetched; the reload keeps only c6, so the block
		// removed c5.
		ctrl.setCommentOptions(new CommentsOptions(APICtrl.API, "1005", new JSONObject()));
		Answer<List<Comment>> comments = new Answer<>();
		ctrl.fetchComments(comments);
		assertEquals(List.of("c6"), ids(comments.get()));
	}

	private static List<String> ids(List<Comment> comments) {
		List<String> ids = new ArrayList<>();
		for (Comment c : comments) {
			ids.add(c.getId());
		}
		return ids;
	}
}
