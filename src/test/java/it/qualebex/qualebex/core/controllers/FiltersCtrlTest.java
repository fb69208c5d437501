/*
 * Checks the filter groups FiltersCtrl loads for contents, films and events, comparing the names
 * in each group's ranges or categories list in order. The controller is built on a
 * FilteredActivity started through Robolectric, not on the shared ui.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;

public class FiltersCtrlTest extends ServerTest {

	@Test
	public void filterGroupsOfContentsFilmsAndEvents() throws Exception {
		FiltersCtrl ctrl = new FiltersCtrl(Robolectric.buildActivity(FilteredActivity.class).setup().get());

		Answer<FiltersGroup> contents = new Answer<>();
		ctrl.getContentFilters(contents);
		assertEquals(Arrays.asList("all", "today", "week", "month"), names(contents.get(), "ranges"));
		assertEquals(Arrays.asList("cronaca", "politica", "sport", "cucina"), names(contents.value, "categories"));

		Answer<FiltersGroup> films = new Answer<>();
		ctrl.getFilmFilters(films);
		// Film ranges are today, tomorrow and week, unlike the content ranges, which start with
		// all.
		assertEquals(Arrays.asList("today", "tomorrow", "week"), names(films.get(), "ranges"));

		Answer<FiltersGroup> events = new Answer<>();
		ctrl.getEventFilters(events);
		assertEquals(Arrays.asList("musica", "concerti-classica", "mostre", "sagre", "teatro", "bambini"),
				names(events.get(), "categories"));
	}

	/**
	 * Reads the named list field of a group and maps it to names with Filter.parseNames, keeping
	 * order.
	 */
	private static List<String> names(FiltersGroup group, String list) throws Exception {
		List<Filter> filters = field(group, list);
		return Filter.parseNames(filters);
	}
}
