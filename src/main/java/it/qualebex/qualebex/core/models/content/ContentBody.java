package it.qualebex.qualebex.core.models.content;

import org.json.JSONObject;

/**
 * The full article loaded from its content URL.
 */
public class ContentBody {

	private final String url;
	private final String id;
	private final String title;
	private final String body;

	public ContentBody(String url, JSONObject json) {
		this.url = url;
		this.id = json.isNull("id") ? null : json.optString("id");
		this.title = json.isNull("title") ? null : json.optString("title");
		this.body = json.isNull("body") ? null : json.optString("body");
	}
}
