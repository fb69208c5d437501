/*
 * Robolectric tests of the people screens: following a public profile, editing followed feeds, and
 * contacting a user from a profile. Each test signs in through the ServerTest helper where it
 * needs a user, builds the activity with the Intent the app would pass, then polls with await
 * until the server's asynchronous reply has reached the views. Results are checked both on the
 * screen and, where the screen only sends a change, by asking the server again through a
 * controller whose reply is collected in an Answer.
 */
package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.views.UserRowView;

public class SettingsPeopleTest extends ServerTest {

	@Test
	public void followUnfollowAndFollowAgainOnAPublicProfile() throws Exception {
		signIn();
		// The profile to show is picked by the "comment-author-id" extra; the second test shows
		// that without it the activity finishes at once.
		Intent intent = new Intent().putExtra("comment-author-id", "u3");
		PublicProfileActivity a = Robolectric.buildActivity(PublicProfileActivity.class, intent).setup().get();
		// The follow control is clicked only once the profile has loaded and the control is
		// visible, so every click acts on a known starting state.
		await(() -> a.isProfileReady && a.followContainer.getVisibility() == View.VISIBLE);
		// Each click should flip the label, so the expected texts alternate: the first click
		// follows, the second undoes it, the third follows again.
		for (String expected : new String[] {"Smetti di seguire", "Segui", "Smetti di seguire"}) {
			a.followContainer.performClick();
			// The loop variable is a fresh effectively final value on each pass, which is what
			// lets the lambda capture it.
			await(() -> expected.equals(a.followButton.getText().toString()));
		}
	}

	@Test
	public void publicProfileWithoutAnAuthorGoesBack() {
		PublicProfileActivity a = Robolectric.buildActivity(PublicProfileActivity.class, new Intent()).setup().get();
		assertTrue(a.isFinishing());
	}

	@Test
	public void editFollowUnfollowsAFeedOnTheServer() throws Exception {
		signIn();
		EditFollowActivity a = Robolectric.buildActivity(EditFollowActivity.class).setup().get();
		LinearLayout rows = a.findViewById(R.id.settings_list);
		// The three rows come from the server's subscriptions for the signed-in user; the progress
		// view must be hidden once they are shown.
		await(() -> rows.getChildCount() == 3);
		assertEquals(View.GONE, a.progressContainer.getVisibility());
		((UserRowView) rows.getChildAt(0)).switchView.performClick();
		// Passes once the tag, zone and user subscriptions on the server add up to two, one fewer
		// than the three rows shown before the switch was turned off.
		await(() -> {
			int left = 0;
			for (String type : new String[] {"tag", "zone", "user"}) {
				Answer<List<FeedModel>> feeds = new Answer<>();
				// A new controller and Answer on each poll, so every pass reads the server again
				// instead of an earlier reply.
				new FeedCtrl(ui).getUserSubscriptionList("u1", type, feeds);
				left += feeds.get().size();
			}
			return left == 2;
		});
	}

	@Test
	public void contactUserFromTheProfileSendsTheMessageOrShowsTheServersError() throws Exception {
		signIn();
		Intent intent = new Intent().putExtra("comment-author-id", "u2");
		PublicProfileActivity profile = Robolectric.buildActivity(PublicProfileActivity.class, intent).setup().get();
		await(() -> profile.isProfileReady);
		profile.findViewById(R.id.fragment_profile_contact).performClick();
		// The contact screen is not launched by Robolectric, so the Intent the profile started is
		// taken and used to build it by hand.
		Intent contact = StartChainTest.started(profile);
		ContactUserActivity a = Robolectric.buildActivity(ContactUserActivity.class, contact).setup().get();
		((EditText) a.findViewById(R.id.contact_user_input)).setText("Ciao Giulia");
		a.findViewById(R.id.contact_user_send).performClick();
		await(() -> a.isContacted);
		assertEquals(View.VISIBLE, a.successContainer.getVisibility());
		// The confirmation names the same person the profile shows, so the name has to travel to
		// the contact screen through the Intent.
		assertEquals("Messaggio inviato a " + profile.getObjectName(), a.messageView.getText().toString());

		// A contact screen built with only a name extra is expected to fail to send: the test
		// waits for the error dialog and checks that neither the contacted flag nor the success
		// view was set.
		ContactUserActivity b = Robolectric.buildActivity(ContactUserActivity.class,
				new Intent().putExtra(ContactUserActivity.NAME_KEY, "nessuno")).setup().get();
		((EditText) b.findViewById(R.id.contact_user_input)).setText("Ciao");
		b.findViewById(R.id.contact_user_send).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertFalse(b.isContacted);
		assertEquals(View.GONE, b.successContainer.getVisibility());
	}
}
