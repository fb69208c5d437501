package it.qualebex.qualebex.ui.filtered;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.ui.content.ContentActivity;

/** The events channel opens the events listing (ChannelDetailActivityTest); here each starts as FilteredActivity.start asks. */
public class FilteredActivityTest extends ServerTest {

	FilteredActivity open(int type, String keywords) {
		Intent intent = new Intent(ui, FilteredActivity.class).putExtra(FilteredActivity.TYPE_KEY, type)
				.putExtra(FilteredActivity.KEYWORDS_KEY, keywords);
		FilteredActivity activity = Robolectric.buildActivity(FilteredActivity.class, intent).setup().get();
		await(() -> activity.filtersGroup != null && !activity.loading);
		return activity;
	}

	View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void eventsNarrowedByACategoryAndOneOpens() {
		FilteredActivity activity = open(FilteredActivity.EVENTS, null);
		assertEquals(3, activity.results.size());
		RecyclerView filters = activity.findViewById(R.id.filtered_filters_rv);
		int sagre = 0;
		while (!"Sagre".equals(((TextView) row(filters, sagre).findViewById(R.id.filter_radio)).getText().toString()))
			sagre++;
		row(filters, sagre).performClick();
		await(() -> !activity.loading);
		assertEquals(1, activity.results.size());

		View sagra = row(activity.findViewById(R.id.filtered_rv), 0);
		assertEquals("Sagra della pizza a Fuorigrotta", ((TextView) sagra.findViewById(R.id.content_title)).getText().toString());
		sagra.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void aSearchWithNoResultsShowsTheEmptyView() {
		FilteredActivity activity = open(FilteredActivity.CONTENTS, "nessunrisultato");
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
	}
}
