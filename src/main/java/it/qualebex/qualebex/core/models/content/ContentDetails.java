package it.qualebex.qualebex.core.models.content;

import org.json.JSONObject;

/**
 * A content item as listed (channel pages, related items, search, map), tied to the API base URL
 * of its site.
 */
public class ContentDetails {

	private final String baseUrl;
	private final String id;
	private final JSONObject video;

	public ContentDetails(String baseUrl, JSONObject json) {
		this.baseUrl = baseUrl;
		this.id = json.isNull("id") ? null : json.optString("id");
		this.video = json.optJSONObject("video");
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getId() {
		return id;
	}

	/**
	 * The item's video, or null when it has none.
	 */
	public JSONObject getVideo() {
		return video;
	}
}
