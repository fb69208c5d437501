/*
 * Turns a listing's filter JSON into two lists, date ranges and categories, both built by parse. A
 * missing or non-array key gives an empty list rather than null, so neither getter returns null.
 */
package it.qualebex.qualebex.core.models.fiters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters offered for a listing: the date ranges and the categories.
 */
public class FiltersGroup {

	private final List<Filter> ranges;
	private final List<Filter> categories;

	public FiltersGroup(JSONObject json) {
		this.ranges = parse(json.optJSONArray("ranges"));
		this.categories = parse(json.optJSONArray("categories"));
	}

	public List<Filter> getRanges() {
		return ranges;
	}

	public List<Filter> getCategories() {
		return categories;
	}

	private static List<Filter> parse(JSONArray array) {
		List<Filter> filters = new ArrayList<>();
		if (array == null) return filters;
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			// Entries that are not objects, such as a bare string or null, are skipped, so result
			// positions may not match the array's.
			if (json != null) filters.add(new Filter(json));
		}
		return filters;
	}
}
