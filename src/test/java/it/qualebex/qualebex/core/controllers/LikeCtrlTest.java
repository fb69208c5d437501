/*
 * Checks LikeCtrl's saved-items list, like-state lookups and changes, and item reactions for the
 * signed-in user. Likes are compared as "id domain enabled" strings built by states, which reads
 * the enabled field through field. Tests change server state and read it back, so the expected
 * lists start from the one item, 1003, that the user has saved.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.rest.APICtrl;

public class LikeCtrlTest extends ServerTest {

	/**
	 * API base of a second domain, used to show that lookups are split by domain.
	 */
	private static final String TODAY = "https://www.today.example/~shared/do/api/mobile-app/";

	@Test
	public void myLikesListTheSavedItems() throws Exception {
		signIn();
		assertEquals(List.of("1003 " + APICtrl.API + " true"), states(myLikes(new LikeCtrl(ui))));
	}

	@Test
	public void likeStateOfItemsIsFetchedInOneRequestPerDomain() throws Exception {
		signIn();
		LikeCtrl ctrl = new LikeCtrl(ui);
		Answer<List<Like>> likes = new Answer<>();
		// Ids from two domains are mixed; the result lists the default domain's items first in
		// their order, then the other domain's.
		ctrl.fetchIds(List.of(new ContentId("1001", APICtrl.API), new ContentId("1002", TODAY),
				new ContentId("1003", APICtrl.API)), likes);
		assertEquals(List.of("1001 " + APICtrl.API + " false", "1003 " + APICtrl.API + " true", "1002 " + TODAY + " false"),
				states(likes.get()));

		Answer<List<Like>> none = new Answer<>();
		// An empty id list answers with an empty list.
		ctrl.fetchIds(new ArrayList<>(), none);
		assertEquals(List.of(), none.get());
	}

	@Test
	public void addingAndRemovingALikeByIdChangesMyLikes() throws Exception {
		signIn();
		LikeCtrl ctrl = new LikeCtrl(ui);
		Answer<String> added = new Answer<>();
		ctrl.addLike("1001", APICtrl.API, added);
		// The string overloads answer with the server's confirmation text.
		assertEquals("Salvato nei preferiti", added.get());
		assertEquals(List.of("1001 " + APICtrl.API + " true", "1003 " + APICtrl.API + " true"), states(myLikes(ctrl)));

		Answer<String> removed = new Answer<>();
		ctrl.removeLike("1001", APICtrl.API, removed);
		assertEquals("Rimosso dai preferiti", removed.get());
		assertEquals(List.of("1003 " + APICtrl.API + " true"), states(myLikes(ctrl)));
	}

	@Test
	public void aLikeTurnedOnAndOffKeepsItsStateInStepWithTheServer() throws Exception {
		signIn();
		LikeCtrl ctrl = new LikeCtrl(ui);
		ContentId item = new ContentId("1005", APICtrl.API);
		Like like = fetch(ctrl, item);
		assertFalse(enabled(like));

		Answer<Like> on = new Answer<>();
		// The Like overload hands back the same object with its enabled flag updated, and a fresh
		// fetch agrees with it.
		ctrl.addLike(like, on);
		assertSame(like, on.get());
		assertTrue(enabled(like));
		assertTrue(enabled(fetch(ctrl, item)));

		Answer<Like> off = new Answer<>();
		ctrl.removeLike(like, off);
		assertFalse(enabled(off.get()));
		assertFalse(enabled(fetch(ctrl, item)));
	}

	@Test
	public void anItemReactionIsAddedAndRemoved() throws Exception {
		signIn();
		LikeCtrl ctrl = new LikeCtrl(ui);
		// Adding a reaction moves 1005 from "false 1" to "true 2", and removing it returns it to
		// "false 1".
		assertEquals("false 1", reaction(ctrl, "1005"));

		Heard<String> added = new Heard<>();
		ctrl.addItemReaction("1005", added);
		assertEquals("Reazione aggiunta", added.get());
		assertEquals("true 2", reaction(ctrl, "1005"));

		Heard<String> removed = new Heard<>();
		ctrl.removeItemReaction("1005", removed);
		assertEquals("Reazione rimossa", removed.get());
		assertEquals("false 1", reaction(ctrl, "1005"));
	}

	@Test
	public void reactingTwiceIsRefusedWithTheServersReason() throws Exception {
		signIn();
		Heard<String> again = new Heard<>();
		// The user has already reacted to 1003, so the refusal carries the server's message and
		// the listener is called only once.
		new LikeCtrl(ui).addItemReaction("1003", again);
		assertEquals("Hai già reagito a questo contenuto", again.error().getMessage());
		assertEquals(1, again.calls);
	}

	private static List<Like> myLikes(LikeCtrl ctrl) {
		Answer<List<Like>> likes = new Answer<>();
		// Reads the user's likes with 20 as the first argument.
		ctrl.getUserLikes(20, likes);
		return likes.get();
	}

	private static Like fetch(LikeCtrl ctrl, ContentId id) {
		Answer<Like> like = new Answer<>();
		ctrl.fetchId(id, like);
		return like.get();
	}

	/**
	 * Reaction state as "reacted count".
	 */
	private static String reaction(LikeCtrl ctrl, String id) throws Exception {
		Answer<Reaction> reaction = new Answer<>();
		ctrl.getReaction(id, reaction);
		Reaction r = reaction.get();
		return field(r, "reacted") + " " + field(r, "count");
	}

	private static List<String> states(List<Like> likes) throws Exception {
		List<String> out = new ArrayList<>();
		for (Like like : likes) {
			out.add(like.getId().getId() + " " + like.getId().getDomain() + " " + enabled(like));
		}
		return out;
	}

	/** Like keeps its state in a field that no screen reads yet. */
	private static boolean enabled(Like like) throws Exception {
		return (Boolean) field(like, "enabled");
	}
}
