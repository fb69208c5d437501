/*
 * Exercises DislikeCtrl for a signed-in user: the hide options offered for an item, toggling one
 * or a batch, the editorial and follow preference lists, and how refusals reach the listener. Each
 * call delivers into an Answer. The helpers at the bottom wrap the common reads and reduce results
 * to names. Tests toggle the same Dislike objects they read earlier, so the server state left by
 * one step is what the next read sees.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.rest.APICtrl;

public class DislikeCtrlTest extends ServerTest {

	/**
	 * App key passed when reading the user's dislikes, with or without a type.
	 */
	private static final String APP = "napolitoday";

	@Test
	public void anItemOffersItsHideOptions() throws Exception {
		signIn();
		// Five options in a fixed order: channel, author, each tag of the item, then the item
		// itself. Later tests pick options by these positions (0 channel, 1 author, 2 #traffico, 3
		// #lavori).
		assertEquals(List.of("Non mostrarmi più Cronaca", "Non mostrarmi più i contenuti di Redazione NapoliToday",
				"Non mi interessa #traffico", "Non mi interessa #lavori", "Nascondi questo contenuto"),
				names(options(new DislikeCtrl(ui), "1001")));
	}

	@Test
	public void togglingAnOptionHidesAndShowsItsTopic() throws Exception {
		signIn();
		DislikeCtrl ctrl = new DislikeCtrl(ui);
		Dislike channel = options(ctrl, "1001").get(0);

		Answer<Dislike> hidden = new Answer<>();
		// The first toggle hides the channel; item 1005's first option then reads as enabled as
		// well.
		ctrl.toggleDislike(channel, hidden);
		assertTrue(hidden.get().isEnabled());
		assertEquals(List.of("Non mostrarmi più Cronaca"), names(myDislikes(ctrl)));
		assertTrue(options(ctrl, "1005").get(0).isEnabled());

		Answer<Dislike> shown = new Answer<>();
		// Toggling the same object a second time shows the topic again and empties the user's
		// list.
		ctrl.toggleDislike(channel, shown);
		assertFalse(shown.get().isEnabled());
		assertEquals(List.of(), names(myDislikes(ctrl)));
	}

	@Test
	public void aBatchTogglesEachOptionAndTellsWhichWentThrough() throws Exception {
		signIn();
		DislikeCtrl ctrl = new DislikeCtrl(ui);
		List<Dislike> options = options(ctrl, "1001");
		// Option 3 is marked enabled locally though it was never hidden, so the batch asks to undo
		// it. That entry is the false in the result, while the other two succeed.
		Dislike stale = options.get(3);
		stale.setEnabled(true);

		Answer<List<Boolean>> done = new Answer<>();
		ctrl.toggleDislikes(List.of(options.get(1), stale, options.get(2)), done);
		// Result flags follow the order of the list passed in.
		assertEquals(List.of(true, false, true), done.get());
		// Sorted because only the set of names matters here, not their order.
		assertEquals(List.of("Non mi interessa #traffico", "Non mostrarmi più i contenuti di Redazione NapoliToday"),
				sorted(names(myDislikes(ctrl))));

		Answer<List<Dislike>> tags = new Answer<>();
		// The type argument narrows the user's dislikes to tags.
		ctrl.getUserDislikes(APP, "tag", tags);
		assertEquals(List.of("Non mi interessa #traffico"), names(tags.get()));

		Answer<List<Boolean>> none = new Answer<>();
		// An empty batch answers with an empty list.
		ctrl.toggleDislikes(new ArrayList<>(), none);
		assertEquals(List.of(), none.get());
	}

	@Test
	public void editorialPrefsListEveryChannelAndTopicAndCanBeSet() throws Exception {
		signIn();
		DislikeCtrl ctrl = new DislikeCtrl(ui);
		List<Dislike> prefs = editorialPrefs(ctrl);
		// 21 preferences: index 0 is Cronaca, 2 is Sport and 11 is #traffico, and none starts
		// enabled.
		assertEquals(21, prefs.size());
		assertEquals("Cronaca", prefs.get(0).getName());
		assertEquals("#traffico", prefs.get(11).getName());
		assertEquals(List.of(), enabledNames(prefs));

		Answer<List<Boolean>> set = new Answer<>();
		// Two preferences set in one call yield one true per entry, and the re-read list shows
		// both in list order.
		ctrl.enableDislikePrefs(List.of(prefs.get(2), prefs.get(11)), set);
		assertEquals(List.of(true, true), set.get());
		assertEquals(List.of("Sport", "#traffico"), enabledNames(editorialPrefs(ctrl)));
	}

	@Test
	public void followingATopicShowsInFollowPrefsOnly() throws Exception {
		signIn();
		DislikeCtrl ctrl = new DislikeCtrl(ui);
		// Index 19 of the follow preferences is #metro, as the check after enabling shows.
		Dislike metro = followPrefs(ctrl).get(19);

		Answer<Dislike> followed = new Answer<>();
		ctrl.enableFollow(metro, followed);
		assertTrue(followed.get().isEnabled());
		assertEquals(List.of("#metro"), enabledNames(followPrefs(ctrl)));
		// Following is kept apart from hiding: the editorial list still has nothing enabled.
		assertEquals(List.of(), enabledNames(editorialPrefs(ctrl)));
	}

	@Test
	public void refusedChangesReachTheListenerWithTheServersReason() throws Exception {
		signIn();
		DislikeCtrl ctrl = new DislikeCtrl(ui);
		Answer<Dislike> notHidden = new Answer<>();
		// Option 2 was never hidden in this test, so disabling it is refused and the server's
		// message reaches the listener as the error.
		ctrl.disableDislike(options(ctrl, "1001").get(2), notHidden);
		assertEquals("Preferenza non trovata", notHidden.error());

		Answer<Dislike> untyped = new Answer<>();
		// A dislike built with an id and content_id but no type is refused with a message naming
		// the missing field.
		ctrl.enableDislike(new Dislike(new JSONObject().put("id", "tag:metro").put("content_id", "1012")), untyped);
		assertEquals("Campo obbligatorio mancante: type", untyped.error());
	}

	/**
	 * Hide options for an item of the default API domain.
	 */
	private static List<Dislike> options(DislikeCtrl ctrl, String item) {
		Answer<List<Dislike>> options = new Answer<>();
		ctrl.getDislikes(new ContentId(item, APICtrl.API), options);
		return options.get();
	}

	private static List<Dislike> myDislikes(DislikeCtrl ctrl) {
		Answer<List<Dislike>> mine = new Answer<>();
		ctrl.getUserDislikes(APP, mine);
		return mine.get();
	}

	private static List<Dislike> editorialPrefs(DislikeCtrl ctrl) {
		Answer<List<Dislike>> prefs = new Answer<>();
		ctrl.getDislikePrefs(prefs);
		return prefs.get();
	}

	private static List<Dislike> followPrefs(DislikeCtrl ctrl) {
		Answer<List<Dislike>> prefs = new Answer<>();
		ctrl.getFollowPrefs(prefs);
		return prefs.get();
	}

	private static List<String> names(List<Dislike> dislikes) {
		List<String> out = new ArrayList<>();
		for (Dislike d : dislikes) {
			out.add(d.getName());
		}
		return out;
	}

	/**
	 * Keeps only the names of enabled entries, in list order.
	 */
	private static List<String> enabledNames(List<Dislike> dislikes) {
		List<String> out = new ArrayList<>();
		for (Dislike d : dislikes) {
			if (d.isEnabled()) {
				out.add(d.getName());
			}
		}
		return out;
	}

	/**
	 * Sorts in place and returns the same list.
	 */
	private static List<String> sorted(List<String> names) {
		Collections.sort(names);
		return names;
	}
}
