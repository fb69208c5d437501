package it.qualebex.qualebex.core.models.fiters;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One choice of a listing filter (a date range or a category); its name is what the API receives.
 */
public class Filter {

	private final String name;
	private final String title;

	public Filter(JSONObject json) {
		this.name = json.isNull("name") ? null : json.optString("name");
		this.title = json.optString("title", name);
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The names of the filters, in order; a null list gives an empty one.
	 */
	public static List<String> parseNames(List<Filter> filters) {
		List<String> names = new ArrayList<>();
		if (filters == null) return names;
		for (Filter filter : filters) names.add(filter.getName());
		return names;
	}
}
