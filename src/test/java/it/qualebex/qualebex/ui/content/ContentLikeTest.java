/*
 * Checks liking, unliking and bookmarking item 1002 from its footer, and that the server's answer
 * decides what the footer shows. serverLikes and saved ask the server directly through LikeCtrl
 * and collect the answer in an Answer, so the screen's state can be compared with the server's.
 * receivers reads LocalBroadcastManager's private action map to count the receivers registered for
 * "ContentActivity", so a public profile kept behind the item can be checked for a second
 * registration after it stops and starts again.
 */
package it.qualebex.qualebex.ui.content;

import static it.qualebex.qualebex.ui.content.ContentActivityTest.open;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.row;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

public class ContentLikeTest extends ServerTest {

	private View footer() {
		ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) shown(open("1002"));
		// Row 5 of this item is its footer, holding the like button, the likes count and the
		// bookmark.
		return row(fragment.commentsRecycler, 5);
	}

	private int serverLikes() {
		Answer<Reaction> reaction = new Answer<>();
		new LikeCtrl(ui).getReaction("1002", reaction);
		// The server's reaction count for the item, independent of what the footer shows.
		return reaction.get().getCount();
	}

	private boolean saved() {
		Answer<List<Like>> likes = new Answer<>();
		new LikeCtrl(ui).getUserLikes(10, likes);
		// A bookmark is checked through the reader's likes, by matching the liked item's id.
		return likes.get().stream().anyMatch(l -> "1002".equals(l.getId().getId()));
	}

	private int receivers() throws Exception {
		// The internal map is keyed by action; its list for "ContentActivity" holds one entry per
		// registered receiver.
		return ((java.util.Map<String, List<?>>) field(LocalBroadcastManager.getInstance(ui), "mActions")).get("ContentActivity").size();
	}

	@Test
	public void aSignedInReaderLikesUnlikesAndSavesAnItem() throws Exception {
		signIn();
		int before = serverLikes();
		// a public profile behind the item hears the like
		org.robolectric.android.controller.ActivityController<PublicProfileActivity> behind = Robolectric.buildActivity(PublicProfileActivity.class,
				new Intent().putExtra("comment-author-id", "u2")).setup();
		PublicProfileActivity profile = behind.get();
		// The profile is used only once it is ready, after it has registered its receiver.
		await(() -> profile.isProfileReady);
		// stopped under another screen and started again, it listens through one receiver
		int receivers = receivers();
		// Cycling through pause, stop, start and resume must leave the number of receivers
		// unchanged.
		behind.pause().stop().start().resume();
		assertEquals(receivers, receivers());
		View footer = footer();
		View like = footer.findViewById(R.id.content_like);
		TextView count = footer.findViewById(R.id.content_likes_count);
		assertEquals(String.valueOf(before), count.getText().toString());
		like.performClick();
		// the count shown is the server's once it answered
		await(() -> like.isSelected() && serverLikes() == before + 1 && count.getText().toString().equals(String.valueOf(before + 1)));
		// The like reaches the profile behind the item, whose feed records the new count for 1002.
		await(() -> Integer.valueOf(before + 1).equals(profile.profileFragment.getProfileFeedFragment().likes.get("1002")));

		like.performClick();
		// Unliking brings the button, the server and the footer back to the starting count.
		await(() -> !like.isSelected() && serverLikes() == before && count.getText().toString().equals(String.valueOf(before)));

		assertFalse(saved());
		// The bookmark saves the item among the reader's likes, which saved polls until it is
		// found.
		footer.findViewById(R.id.content_bookmark).performClick();
		await(this::saved);
	}

	@Test
	public void aLikeTheServerRefusesIsTakenBack() throws Exception {
		signIn();
		View footer = footer();
		TextView count = footer.findViewById(R.id.content_likes_count);
		String before = count.getText().toString();
		// liked meanwhile from another device: the server refuses a second like
		new LikeCtrl(ui).addItemReaction("1002", new Heard<>());
		await(() -> serverLikes() == Integer.parseInt(before) + 1);
		footer.findViewById(R.id.content_like).performClick();
		// The refusal is shown with a toast.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The footer goes back to the count it showed before the click, and the button is not left
		// selected.
		assertEquals(before, count.getText().toString());
		assertFalse(footer.findViewById(R.id.content_like).isSelected());
	}
}
