/*
 * Drives MainActivity's feed tab under Robolectric against the test server and checks what a
 * signed-in user or a guest sees and what each tap starts. show() builds the activity, taps the
 * feed tab and waits for the fragment's first load. row() scrolls a position into view so its view
 * holder exists. titles() and myTags() read back the screen and the server's subscription list for
 * the assertions. In every test that needs a user, signIn() comes before show(), so the session
 * already exists when the feed first loads.
 */
package it.qualebex.qualebex.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

public class FeedFragmentTest extends ServerTest {

	/**
	 * Set by show(); every test calls show() before it reads any of these three fields.
	 */
	MainActivity activity;
	FeedFragment fragment;
	RecyclerView list;

	void show() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.tab_feed).performClick();
		// The fragment is found by the key MainActivity stores it under, and the cast fails if
		// that key holds another fragment type.
		fragment = (FeedFragment) activity.fragments.get("FEED_FRAGMENT");
		list = fragment.getView().findViewById(R.id.feed_rv);
		// Waiting here means row counts read straight after show() belong to a finished load.
		await(() -> !fragment.loading);
	}

	/** The row at a position, scrolled into view. */
	View row(int position) {
		list.scrollToPosition(position);
		// Idling the main looper lets RecyclerView carry out the scroll and bind the row; without
		// it findViewHolderForAdapterPosition can return null and the next line throws a
		// NullPointerException.
		shadowOf(Looper.getMainLooper()).idle();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	List<String> titles() {
		List<String> titles = new ArrayList<>();
		// Every adapter position is visited through row(), so rows that start off screen are bound
		// too; each title therefore costs one scroll and one looper idle.
		for (int i = 0; i < list.getAdapter().getItemCount(); i++)
			titles.add(((TextView) row(i).findViewById(R.id.feed_title)).getText().toString());
		return titles;
	}

	List<String> myTags() {
		Answer<List<FeedModel>> mine = new Answer<>();
		// Asks the server, through FeedCtrl, for the "tag" subscriptions of user "u1"; the Answer
		// collects the reply and get() hands back the list.
		new FeedCtrl(ui).getUserSubscriptionList("u1", "tag", mine);
		List<String> titles = new ArrayList<>();
		for (FeedModel f : mine.get())
			titles.add(f.getTitle());
		return titles;
	}

	@Test
	public void theNewsOfWhatIFollowShowUnderSuggestionsAndOpen() throws Exception {
		signIn();
		show();
		// the suggestions come in their own answer
		await(() -> fragment.suggestions.size() == FeedFragment.SUGGESTIONS_SHOWN);
		List<String> titles = titles();
		// The rows are the suggestions first, then six news items. With SUGGESTIONS_SHOWN = n
		// there are n + 6 rows, and position n holds the first news item, as the next lines check.
		assertEquals(FeedFragment.SUGGESTIONS_SHOWN + 6, titles.size());
		assertEquals("#calcio", titles.get(0));
		assertEquals("Metro Linea 1, aperta la stazione Capodichino", titles.get(FeedFragment.SUGGESTIONS_SHOWN));
		// The static FIRST_LOAD flag must be cleared once a load has completed.
		assertFalse(FeedFragment.FIRST_LOAD);

		// Tapping the first news row starts ContentActivity. Its URL extra must equal the one
		// ContentCtrl builds from the API base and that item's id.
		row(FeedFragment.SUGGESTIONS_SHOWN).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
		FeedModel first = ((FeedFragment.FeedAdapter) list.getAdapter()).getItem(FeedFragment.SUGGESTIONS_SHOWN);
		assertEquals(ContentCtrl.getContentUrl(APICtrl.API, first.getId()), opened.getStringExtra(ContentActivity.URL_KEY));

		row(FeedFragment.SUGGESTIONS_SHOWN).findViewById(R.id.feed_comment).performClick();
		await(() -> fragment.getChildFragmentManager().findFragmentByTag("comments") != null);
		// the sheet lists the card's comments under their count
		BottomCommentSheetDialog sheet = (BottomCommentSheetDialog) fragment.getChildFragmentManager().findFragmentByTag("comments");
		await(() -> !sheet.commentsAdapter.loading);
		int comments = sheet.commentsAdapter.presenter.getCount();
		RecyclerView rows = sheet.recyclerView;
		// The sheet's list is not laid out by a window here, so it is measured and laid out by
		// hand at 480×2000 to make it create its children; the height must fit the header plus
		// every comment.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 2000);
		// One header row carrying the count, plus one row per comment.
		assertEquals(1 + comments, rows.getChildCount());
		assertEquals(String.valueOf(comments), ((TextView) rows.getChildAt(0).findViewById(R.id.comments_count)).getText().toString());
	}

	@Test
	public void followAndUnfollowChangeWhatIFollow() throws Exception {
		signIn();
		show();
		await(() -> fragment.suggestions.size() == FeedFragment.SUGGESTIONS_SHOWN);
		// Row 0 is the first suggestion, "#calcio" as the first test shows.
		row(0).findViewById(R.id.feed_follow).performClick();
		// followed: out of the suggestions, its news in the feed
		await(() -> myTags().contains("#calcio") && !titles().contains("#calcio")
				&& titles().contains("Il Napoli batte la capolista al Maradona"));

		// Searching "calcio" puts the tag just followed at row 0 of the results, so its button
		// must read "unfollow".
		fragment.searchView.setText("calcio");
		fragment.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> fragment.results != null);
		TextView button = row(0).findViewById(R.id.feed_follow);
		assertEquals(activity.getString(R.string.tag_unfollow), button.getText().toString());
		button.performClick();
		// Both the server's subscription list and the button label have to flip before the wait
		// ends.
		await(() -> !myTags().contains("#calcio")
				&& activity.getString(R.string.tag_follow).equals(((TextView) row(0).findViewById(R.id.feed_follow)).getText().toString()));
	}

	@Test
	public void aGuestSeesSuggestionsAndIsAskedToSignInToFollow() {
		show();
		// A guest gets only suggestions, with no news rows after them.
		assertEquals(FeedFragment.SUGGESTIONS_SHOWN, list.getAdapter().getItemCount());
		row(0).findViewById(R.id.feed_follow).performClick();
		// Following as a guest starts SignActivity rather than changing any subscription.
		assertEquals(SignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reTappingTheFeedTabScrollsToTheFirstRow() throws Exception {
		signIn();
		show();
		// Scrolling to the last row moves the first visible position past 0, which the next
		// assertion relies on.
		row(list.getAdapter().getItemCount() - 1);
		LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
		assertTrue(layout.findFirstVisibleItemPosition() > 0);
		// Tapping the tab that is already selected scrolls the list back to the top once the
		// looper has run.
		activity.findViewById(R.id.tab_feed).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, layout.findFirstVisibleItemPosition());
	}

	@Test
	public void aFailedLoadShowsTheErrorThatRetries() throws Exception {
		signIn();
		// Stopping the server before show() makes the first load fail.
		server.stop();
		show();
		View error = fragment.getView().findViewById(R.id.feed_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		error.performClick();
		// A tap hides the error at once and retries; the server is still down, so the error must
		// come back.
		assertEquals(View.GONE, error.getVisibility());
		await(() -> error.getVisibility() == View.VISIBLE);
	}
}
