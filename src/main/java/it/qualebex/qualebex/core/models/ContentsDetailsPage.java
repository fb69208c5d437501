/*
 * Turns one page of a listing reply into content items, read from its "objects" array together
 * with the site's base URL.
 */
package it.qualebex.qualebex.core.models;

import it.qualebex.qualebex.core.models.content.ContentDetails;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a listing or search.
 */
public class ContentsDetailsPage {

	private final List<ContentDetails> contents = new ArrayList<>();

	public ContentsDetailsPage(String baseUrl, JSONObject json) {
		JSONArray objects = json.optJSONArray("objects");
		if (objects != null) {
			for (int i = 0; i < objects.length(); i++) {
				JSONObject item = objects.optJSONObject(i);
				// Entries that are not JSON objects are skipped, and a missing array leaves the
				// page empty.
				if (item != null) contents.add(new ContentDetails(baseUrl, item));
			}
		}
	}

	public List<ContentDetails> getContents() {
		return contents;
	}
}
