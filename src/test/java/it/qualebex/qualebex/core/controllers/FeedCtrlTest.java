/*
 * Exercises FeedCtrl's subscription, suggestion, search, timeline, onboarding wizard, reaction,
 * block-list, messaging, reporting and deletion calls, mostly as the default signed-in user.
 * answer and failure feed an Answer to a call and return its value or error message. heard and
 * refusal do the same with a Heard and return its value or VolleyError. Many tests change server
 * state by following, blocking or deleting, then read it back through another call to check the
 * change.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;

/**
 * Unchecked and raw types are suppressed because the helpers take raw Answer and Heard and cast
 * results to whatever each assertion expects.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FeedCtrlTest extends ServerTest {

	@Test
	public void suggestionsLeaveOutWhatIFollow() throws Exception {
		signIn();
		FeedCtrl ctrl = new FeedCtrl(ui);
		// Suggestions leave out what the user follows: Vomero, shown as followed further down, is
		// missing from both the zone and wizard lists.
		assertEquals(List.of("Chiaia", "Centro storico", "Scampia"),
				titles(answer(a -> ctrl.getSubscriptionSuggested(null, "zone", a))));
		assertEquals(List.of("#calcio", "#ricette", "Chiaia", "#governo", "#meteo", "#lavoro"),
				titles(answer(a -> ctrl.getWizardSubscriptionSuggested(null, null, a))));
		// Discussion suggestions come back as plain strings, so they are compared without titles,
		// and they do include #mobilità.
		assertEquals(List.of("#mobilità", "#calcio", "#ricette", "#metro", "#governo", "#meteo", "#lavoro"), answer(ctrl::getDiscussionSuggested));
	}

	@Test
	public void mySubscriptionsAreListedByType() throws Exception {
		signIn();
		FeedCtrl ctrl = new FeedCtrl(ui);
		assertEquals(List.of("#mobilità"), mine(ctrl, "tag"));
		assertEquals(List.of("Vomero"), mine(ctrl, "zone"));
		assertEquals(List.of("Giulia Esposito"), mine(ctrl, "user"));
		// The wizard variant for tags gives the same single tag as the plain list.
		assertEquals(List.of("#mobilità"), titles(answer(a -> ctrl.getUserWizardSubscriptionList("u1", "tag", a))));
	}

	@Test
	public void aUsersActivityListsTheirPosts() {
		// Works without signing in.
		assertEquals(List.of("La ricetta della genovese napoletana"),
				titles(answer(a -> new FeedCtrl(ui).getUserActivity("u2", a))));
	}

	@Test
	public void followAndUnfollowShowInMySubscriptions() throws Exception {
		signIn();
		FeedCtrl ctrl = new FeedCtrl(ui);
		// Follow and remove report success to the listener as an empty string.
		assertEquals("", heard(h -> ctrl.onFollowSubscription("", "user", "u3", "Luca Bianchi", h)));
		assertEquals(List.of("Giulia Esposito", "Luca Bianchi"), mine(ctrl, "user"));
		// Following with type area adds the item to the zone subscriptions.
		assertEquals("", heard(h -> ctrl.onFollowSubscription("", "area", "a-collinare", "Zona collinare", h)));
		assertEquals(List.of("Vomero", "Zona collinare"), mine(ctrl, "zone"));
		assertEquals("", heard(h -> ctrl.onRemoveSubscription("", "user", "u3", "Luca Bianchi", h)));
		assertEquals(List.of("Giulia Esposito"), mine(ctrl, "user"));
	}

	@Test
	public void trackingAVisitIsAcknowledged() throws Exception {
		signIn();
		// The acknowledgement echoes the type passed in.
		assertEquals("Tracciato: zone",
				heard(h -> new FeedCtrl(ui).onTrackSubscription("https://www.portal.example/zone/vomero", "zone", h)));
	}

	@Test
	public void searchFindsFeedsDiscussionsAndWizardTopics() throws Exception {
		signIn();
		FeedCtrl ctrl = new FeedCtrl(ui);
		assertEquals(List.of("#metro"), titles(answer(a -> ctrl.subscriptionSearch("", "metro", "tag", a))));
		// Discussion search delivers tag names through a Heard, whereas the other two searches
		// answer with feed models.
		assertEquals(List.of("#ricette"), heard(h -> ctrl.subscriptionDiscussionSearch("", "ri", "tag", h)));
		assertEquals(List.of("#calcio", "#ricette"), titles(answer(a -> ctrl.subscriptionWizardSearch("", "c", "tag", a))));
	}

	@Test
	public void timelineShowsTheItemsOfMyFeedsOrOfOneTag() throws Exception {
		signIn();
		FeedCtrl ctrl = new FeedCtrl(ui);
		assertEquals(List.of("Metro Linea 1, aperta la stazione Capodichino", "Vomero, nuova isola pedonale in via Scarlatti",
				"La ricetta della genovese napoletana", "Lungomare, più spazio ai pedoni nel weekend",
				"Buca pericolosa in via Cilea", "Risate sul golfo"), titles(heard(h -> ctrl.getSubscriptionNews(0, null, h))));
		assertEquals(List.of("Il Napoli batte la capolista al Maradona"),
				titles(heard(h -> ctrl.getSubscriptionNews(0, "tag-calcio", h))));
	}

	@Test
	public void onboardingWizardCompletesOnceSomethingIsFollowed() throws Exception {
		// Signs in as a second account whose wizard starts incomplete, so the welcome and
		// completion flags begin false.
		signIn("redazione@example.com", "Redazione!1");
		FeedCtrl ctrl = new FeedCtrl(ui);
		assertEquals(false, heard(ctrl::getSubscriptionWelcome));
		List<String> options = new ArrayList<>();
		// Each option is reduced to its title followed by its checked flag.
		for (SubscriptionOption o : (List<SubscriptionOption>) heard(ctrl::getSubscriptionOptions))
			options.add(o.getTitle() + " " + o.isChecked());
		assertEquals(List.of("Notizie dal quartiere true", "Traffico e mobilità true", "Cucina e ricette false"), options);
		assertEquals(List.of("#mobilità", "#calcio", "#ricette", "Vomero", "Chiaia", "#governo", "#meteo", "#lavoro"), titles(heard(ctrl::getSubscriptionWizard)));
		// Completing answers false while nothing is followed; after one follow it answers true and
		// the welcome flag turns true too.
		assertEquals(false, heard(ctrl::completeSubscriptionWizard));

		heard(h -> ctrl.onFollowSubscription("", "tag", "tag-calcio", "#calcio", h));
		assertEquals(true, heard(ctrl::completeSubscriptionWizard));
		assertEquals(true, heard(ctrl::getSubscriptionWelcome));
	}

	@Test
	public void reactionStateIsReadForGuestsAndSignedInUsers() throws Exception {
		// Read as a guest, the item shows reacted false with count 2, and the read leaves a guest
		// token stored. After signing in, the same item reads reacted true.
		FeedModel item = objectFeed(new FeedCtrl(ui), "channel", "31").get(0);
		assertEquals("false 2", reaction(heard(h -> new FeedCtrl(ui).getProfileItemsReaction(item, h))));
		assertNotNull(GuestSessionCtrl.getToken(ui));
		signIn();
		assertEquals("true 2", reaction(heard(h -> new FeedCtrl(ui).getItemsReaction(item, h))));
	}

	@Test
	public void aGuestWhoseTokenCantBeHadHearsTheReactionsError() throws Exception {
		FeedModel item = new FeedModel(new JSONObject().put("id", "1001"));
		// With the server stopped the guest token cannot be fetched, and that failure must still
		// reach the reactions listener as an error.
		server.stop();
		assertNotNull(refusal(h -> new FeedCtrl(ui).getProfileItemsReaction(item, h)));
	}

	@Test
	public void blockAndUnblockShowInTheIgnoreList() throws Exception {
		signIn();
		FeedCtrl ctrl = new FeedCtrl(ui);
		// Adding answers "success" in lower case and removing answers it in upper case; the ignore
		// list shows each user as id plus display name.
		assertEquals("success", heard(h -> ctrl.addIgnoreUserList("u3", h)));
		assertEquals(List.of("u3 Luca Bianchi"), ignored(ctrl));
		assertEquals("SUCCESS", heard(h -> ctrl.removeIgnoreUserList("u3", h)));
		assertEquals(List.of(), ignored(ctrl));
	}

	@Test
	public void aMessageReachesTheUser() throws Exception {
		signIn();
		Answer<JSONObject> sent = new Answer<>();
		new FeedCtrl(ui).sendUserMessage("u2", "Mario Rossi", "Ciao Giulia, ci vediamo al Vomero?", sent);
		// A sent message delivers a null value; the proof that it arrived is the recipient's
		// unread count after signing in as that user.
		assertNull(sent.get());
		signIn("giulia.esposito@example.com", "Napoli2024!");
		assertEquals(2, (int) answer(a -> new NotificationsCtrl(ui).haveUnreadNotifications(a)));
	}

	@Test
	public void aPostIsReported() throws Exception {
		signIn();
		assertEquals("Segnalazione inviata: la redazione la esaminerà",
				answer(a -> new FeedCtrl(ui).reportContent("1001", "u1", "Informazioni false", a)));
	}

	@Test
	public void myPostIsDeletedAndLeavesMyFeed() throws Exception {
		signIn();
		FeedCtrl ctrl = new FeedCtrl(ui);
		assertEquals(List.of("Buca pericolosa in via Cilea"), titles(objectFeed(ctrl, "user", "u1")));
		// Deletion answers a JSON object whose description confirms it, and afterwards the user's
		// own feed is empty.
		JSONObject deleted = answer(a -> ctrl.deleteUserItem("1014", a));
		assertEquals("Contenuto eliminato", deleted.getString("description"));
		assertEquals(List.of(), objectFeed(ctrl, "user", "u1"));
	}

	@Test
	public void guestsAreRefused() {
		// A guest token is fetched first, so the calls below run under a guest session.
		answer(a -> new GuestSessionCtrl(ui).fetchGuestToken(a));
		FeedCtrl ctrl = new FeedCtrl(ui);
		// Guest refusals take three forms: the follow error is itself an AuthFailureError, the
		// ignore-list error wraps one as its cause, and the message call reports the generic
		// loading string.
		assertTrue(refusal(h -> ctrl.onFollowSubscription("", "user", "u2", "Giulia Esposito", h)) instanceof AuthFailureError);
		assertTrue(refusal(ctrl::getIgnoreUserList).getCause() instanceof AuthFailureError);
		assertEquals(ui.getString(R.string.error_loading), failure(a -> ctrl.sendUserMessage("u2", "Ospite", "Ciao", a)));
	}

	@Test
	public void unknownUsersAreReported() {
		FeedCtrl ctrl = new FeedCtrl(ui);
		// The same unknown user gives the generic server error string for activity, but the
		// server's own message for the object feed.
		assertEquals(ui.getString(R.string.server_error), failure(a -> ctrl.getUserActivity("u99", a)));
		assertEquals("Utente non trovato", failure(a -> ctrl.getListForObject("", "user", "u99", a)));
	}

	@Test
	public void refusedActionsTellWhy() throws Exception {
		signIn();
		FeedCtrl ctrl = new FeedCtrl(ui);
		// Each refused action carries the server's reason, except reporting with an empty reason,
		// which gives the generic loading string.
		assertEquals("Segui già Giulia Esposito",
				refusal(h -> ctrl.onFollowSubscription("", "user", "u2", "Giulia Esposito", h)).getMessage());
		assertEquals("Utente non trovato", refusal(h -> ctrl.addIgnoreUserList("u99", h)).getMessage());
		assertEquals("Utente non presente nella lista dei bloccati", refusal(h -> ctrl.removeIgnoreUserList("u4", h)).getMessage());
		assertEquals("Puoi eliminare solo i tuoi contenuti", failure(a -> ctrl.deleteUserItem("1001", a)));
		assertEquals("Il messaggio è vuoto", failure(a -> ctrl.sendUserMessage("u2", "Mario Rossi", "", a)));
		assertEquals(ui.getString(R.string.error_loading), failure(a -> ctrl.reportContent("1001", "u1", "", a)));
	}

	// Subscription titles of u1 for one type.
	private static List<String> mine(FeedCtrl ctrl, String type) {
		return titles(answer(a -> ctrl.getUserSubscriptionList("u1", type, a)));
	}

	// Feed for one object, such as a channel or a user, with an empty first argument.
	private static List<FeedModel> objectFeed(FeedCtrl ctrl, String type, String id) {
		return answer(a -> ctrl.getListForObject("", type, id, a));
	}

	private static List<String> ignored(FeedCtrl ctrl) throws Exception {
		List<String> out = new ArrayList<>();
		// Reads the id and displayName fields directly, since the assertion compares both.
		for (User u : (List<User>) heard(ctrl::getIgnoreUserList)) out.add(field(u, "id") + " " + field(u, "displayName"));
		return out;
	}

	// Reaction state as "reacted count", for example "true 2".
	private static String reaction(FeedModel item) throws Exception {
		Reaction r = field(item, "reaction");
		return field(r, "reacted") + " " + field(r, "count");
	}

	private static List<String> titles(List<FeedModel> feeds) {
		List<String> out = new ArrayList<>();
		for (FeedModel f : feeds) out.add(f.getTitle());
		return out;
	}

	/** What a ParsedResponse-based call hands to the screen. */
	private static <T> T answer(Consumer<Answer> call) {
		Answer answer = new Answer<>();
		call.accept(answer);
		return (T) answer.get();
	}

	// Returns the error message an Answer received, for calls expected to fail.
	private static String failure(Consumer<Answer> call) {
		Answer answer = new Answer<>();
		call.accept(answer);
		return answer.error();
	}

	/** What a CoreResponseListener-based call hands to the screen. */
	private static <T> T heard(Consumer<Heard> call) {
		Heard heard = new Heard();
		call.accept(heard);
		return (T) heard.get();
	}

	// Returns the VolleyError a Heard received, for calls expected to fail.
	private static VolleyError refusal(Consumer<Heard> call) {
		Heard heard = new Heard();
		call.accept(heard);
		return heard.error();
	}
}
