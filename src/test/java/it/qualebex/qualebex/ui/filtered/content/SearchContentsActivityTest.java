/*
 * Runs SearchContentsActivity against the test server with queries picked for one page of results,
 * several pages, none, and a stopped server. open() goes through SearchContentsActivity.start,
 * then builds the activity from the intent it started, so the test uses the extras the app itself
 * puts in. ids() reads the adapter's contents, and layout() gives the recycler a size so it
 * creates rows and can reach its end.
 */
package it.qualebex.qualebex.ui.filtered.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;

public class SearchContentsActivityTest extends ServerTest {

	private SearchContentsActivity open(String query) {
		SearchContentsActivity.start(query, ui);
		Intent intent = shadowOf(ui).getNextStartedActivity();
		return Robolectric.buildActivity(SearchContentsActivity.class, intent).setup().get();
	}

	private static List<String> ids(SearchContentsActivity activity) {
		List<String> ids = new ArrayList<>();
		// Every item in the adapter's contents is cast to ContentDetails to read its id.
		for (Object c : SearchContentsAdapter.getContents(activity.adapter)) ids.add(((ContentDetails) c).getId());
		return ids;
	}

	private static void layout(SearchContentsActivity activity) {
		// Measuring with 0 for both specs means UNSPECIFIED; the layout call then fixes a
		// 1080×4000 box in which all rows of a short list get created.
		activity.recycler.measure(0, 0);
		activity.recycler.layout(0, 0, 1080, 4000);
	}

	@Test
	public void resultsShowAndATapOpensTheItem() {
		SearchContentsActivity activity = open("vomero");
		await(() -> !activity.loading);
		assertEquals(List.of("1005", "1014"), ids(activity));
		assertEquals(View.GONE, activity.progress.getVisibility());
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		assertEquals("vomero", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

		layout(activity);
		// Two results give three children, so the second result, 1014, is child 2.
		assertEquals(3, activity.recycler.getChildCount());
		assertEquals("Buca pericolosa in via Cilea", ((TextView) activity.recycler.getChildAt(2).findViewById(R.id.content_title)).getText().toString());
		activity.recycler.getChildAt(2).performClick();
		Intent item = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), item.getComponent().getClassName());
		// The URL extra must equal the one APICtrl.getArticleUrl builds from the API base and the
		// id.
		assertEquals(APICtrl.getArticleUrl(APICtrl.API, "1014"), item.getStringExtra(ContentActivity.URL_KEY));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextResults() {
		// "a" matches 14 items, which arrive as a page of 10 and then 4.
		SearchContentsActivity activity = open("a");
		await(() -> !activity.loading);
		assertEquals(10, ids(activity).size());
		// Laying out shows the end of the list, which asks for the next page; after it arrives the
		// second layout reaches the end again, until ended is set with 10 + 4 = 14 items.
		layout(activity);
		await(() -> !activity.loading && ids(activity).size() > 10);
		layout(activity);
		await(() -> activity.ended);
		assertEquals(14, ids(activity).size());
	}

	@Test
	public void noResultsShowTheEmptyView() {
		SearchContentsActivity activity = open("zzzz");
		await(() -> !activity.loading);
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
		assertEquals(View.GONE, activity.recycler.getVisibility());
	}

	@Test
	public void failedSearchShowsTheError() {
		// With the server down, the failure shows as a toast and the progress must still be
		// hidden.
		server.stop();
		SearchContentsActivity activity = open("vomero");
		await(() -> !activity.loading);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.progress.getVisibility());
	}
}
