/*
 * Opens FilteredActivity in its events, films and contents modes and checks that tapping a filter
 * narrows the results the test server returns. open() builds the activity from an intent and waits
 * until its filters exist and loading has ended. That intent is either made here with a type and
 * keywords, or taken from what another screen started. tapFilter() finds a filter row by its
 * label, taps it and returns the ids of the new results. The films and search tests take the
 * intent the channel or search screen actually started, so they also cover how those screens fill
 * the extras.
 */
package it.qualebex.qualebex.ui.filtered;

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

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.ChannelDetailActivityTest;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;

/** The events channel opens the events listing (ChannelDetailActivityTest); here each starts as FilteredActivity.start asks, films from their channel, contents from the search. */
public class FilteredActivityTest extends ServerTest {

	/**
	 * Keywords may be null, as in the events test.
	 */
	FilteredActivity open(int type, String keywords) {
		return open(new Intent(ui, FilteredActivity.class).putExtra(FilteredActivity.TYPE_KEY, type)
				.putExtra(FilteredActivity.KEYWORDS_KEY, keywords));
	}

	FilteredActivity open(Intent intent) {
		FilteredActivity activity = Robolectric.buildActivity(FilteredActivity.class, intent).setup().get();
		// Waiting on both conditions means tapFilter finds filter rows and the first results are
		// complete.
		await(() -> activity.filtersGroup != null && !activity.loading);
		return activity;
	}

	View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Taps the filter with this title and waits for the results; their ids. */
	List<String> tapFilter(FilteredActivity activity, String title) {
		RecyclerView filters = activity.findViewById(R.id.filtered_filters_rv);
		int i = 0;
		// Walks the filter rows until the label matches. A title that no filter has ends in a
		// NullPointerException once i passes the last row.
		while (!title.equals(((TextView) row(filters, i).findViewById(R.id.filter_radio)).getText().toString()))
			i++;
		row(filters, i).performClick();
		await(() -> !activity.loading);
		List<String> ids = new ArrayList<>();
		// In these modes the results hold ContentDetails; any other element type makes the cast
		// fail.
		for (Object result : activity.results) ids.add(((ContentDetails) result).getId());
		return ids;
	}

	@Test
	public void eventsNarrowedByACategoryAndOneOpens() {
		FilteredActivity activity = open(FilteredActivity.EVENTS, null);
		// The three events narrow to one once "Sagre" is tapped.
		assertEquals(3, activity.results.size());
		assertEquals(1, tapFilter(activity, "Sagre").size());

		View sagra = row(activity.findViewById(R.id.filtered_rv), 0);
		assertEquals("Sagra della pizza a Fuorigrotta", ((TextView) sagra.findViewById(R.id.content_title)).getText().toString());
		sagra.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void theFilmsChannelListsTheFilmsNarrowedByFiltersAndOneOpens() {
		// Channel 8, tapped through ChannelDetailActivityTest, starts this activity in FILMS mode.
		FilteredActivity activity = open(shadowOf(ChannelDetailActivityTest.tapChannel(8)).getNextStartedActivity());
		assertEquals(FilteredActivity.FILMS, activity.type);
		// The ids come back in result order, so each list comparison also checks the order.
		assertEquals(List.of("1009", "1010"), tapFilter(activity, "Settimana"));
		assertEquals(List.of("1010"), tapFilter(activity, "Commedia"));
		row(activity.findViewById(R.id.filtered_rv), 0).performClick();
		// The opened URL must end with the id of the one result left after both filters.
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(ContentActivity.URL_KEY).endsWith("id=1010"));
	}

	@Test
	public void theSearchOpensItsContentsNarrowedByACategory() {
		SearchContentsActivity.start("napoli", ui);
		SearchContentsActivity search = Robolectric.buildActivity(SearchContentsActivity.class, shadowOf(ui).getNextStartedActivity()).setup().get();
		// The search screen's filters button starts FilteredActivity in CONTENTS mode with the
		// query.
		search.findViewById(R.id.search_contents_filters).performClick();
		FilteredActivity activity = open(shadowOf(search).getNextStartedActivity());
		assertEquals(FilteredActivity.CONTENTS, activity.type);
		assertEquals(List.of("1003", "1009"), tapFilter(activity, "Sempre"));
		assertEquals(List.of("1003"), tapFilter(activity, "Sport"));
	}

	@Test
	public void aSearchWithNoResultsShowsTheEmptyView() {
		// Keywords chosen to match nothing, so the empty view replaces the list.
		FilteredActivity activity = open(FilteredActivity.CONTENTS, "nessunrisultato");
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
	}
}
