/*
 * Drives the feed wizard that the Feed tab starts for a user who follows nothing. open() sets the
 * shared fields wizard and list, and every test calls it first. One test walks the three steps,
 * choosing two topics and a zone, then checks that completion and the three subscriptions reach
 * user u5 in the server's store. Another searches, sees the empty view and skips. The third marks
 * the wizard completed beforehand and expects it to close.
 */
package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;

public class FeedWizardActivityTest extends ServerTest {

	/**
	 * Both fields are set by open() and stay null until it runs.
	 */
	FeedWizardActivity wizard;
	RecyclerView list;

	/** Redazione follows nothing: the Feed tab opens the wizard. */
	void open() throws Exception {
		signIn("redazione@example.com", "Redazione!1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_feed).performClick();
		// The wizard is started after the server replies. peekNextStartedActivity checks for the
		// intent without taking it; getNextStartedActivity then takes it.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(FeedWizardActivity.class.getName(), opened.getComponent().getClassName());
		wizard = Robolectric.buildActivity(FeedWizardActivity.class, opened).setup().get();
		list = wizard.feedRecycler;
	}

	/**
	 * Returns the map for user u5 in the server's store itself, so a test can both read it and
	 * write to it before open().
	 */
	Map<String, Object> user() throws Exception {
		Map<String, Map<String, Object>> users = field(field(server, "store"), "users");
		return users.get("u5");
	}

	/**
	 * Scrolls to each row in turn and idles the looper so that its holder is bound. It clicks the
	 * first row whose feed_title equals title; when no row matches it fails with an
	 * AssertionError.
	 */
	void tap(String title) {
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			list.scrollToPosition(i);
			shadowOf(Looper.getMainLooper()).idle();
			View row = list.findViewHolderForAdapterPosition(i).itemView;
			if (((TextView) row.findViewById(R.id.feed_title)).getText().toString().equals(title)) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError(title);
	}

	@Test
	public void chosenFeedsAndZonesAreFollowedThroughTheSteps() throws Exception {
		open();
		await(() -> list.getAdapter().getItemCount() == 6);
		View next = wizard.findViewById(R.id.feed_wizard_next);
		// Pressing next with nothing chosen keeps the wizard on step 0.
		next.performClick();
		assertEquals(0, wizard.currentStep);

		tap("#calcio");
		await(() -> !wizard.selectedFeeds.isEmpty());
		next.performClick();
		// the national topics
		assertEquals(3, list.getAdapter().getItemCount());
		tap("#meteo");
		await(() -> wizard.selectedFeeds.size() == 2);
		next.performClick();
		// The last step lists 2 zones; picking one and pressing next finishes the wizard.
		assertEquals(2, list.getAdapter().getItemCount());
		tap("Vomero");
		await(() -> wizard.selectedZones.size() == 1);
		next.performClick();
		assertTrue(wizard.isFinishing());
		// The lambda cannot throw user()'s checked exception, so the exception is rethrown wrapped
		// in an AssertionError.
		await(() -> {
			try {
				return Boolean.TRUE.equals(user().get("wizard_completed"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// Subscriptions are stored in the order chosen: the two topic tags first, then the zone.
		assertEquals(List.of("tag-calcio", "tag-meteo", "z-vomero"), user().get("subscriptions"));
	}

	@Test
	public void searchListsWhatMatchesOrTheEmptyView() throws Exception {
		open();
		await(() -> list.getAdapter().getItemCount() == 6);
		// Opening the toolbar search and typing ric narrows the 6 items down to 1.
		wizard.toolbar.searchButton.performClick();
		wizard.toolbar.searchField.setText("ric");
		await(() -> list.getAdapter().getItemCount() == 1);
		wizard.toolbar.searchField.setText("nulla");
		// later searches wait 50 ms
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		await(() -> wizard.emptyView.getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getItemCount());
		// Skip ends the wizard even when nothing has been chosen.
		wizard.findViewById(R.id.feed_wizard_skip).performClick();
		assertTrue(wizard.isFinishing());
	}

	@Test
	public void aWizardAlreadyCompletedCloses() throws Exception {
		user().put("wizard_completed", true);
		open();
		await(() -> wizard.isFinishing());
	}
}
