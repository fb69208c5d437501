package it.qualebex.qualebex.core.models.comment;

import org.json.JSONObject;

/**
 * The comment settings of a content item, with the base URL and id its comment calls use.
 */
public class CommentsOptions {

	private final String baseUrl;
	private final String contentId;
	private final boolean canWrite;

	public CommentsOptions(String baseUrl, String contentId, JSONObject json) {
		this.baseUrl = baseUrl;
		this.contentId = contentId;
		this.canWrite = json.optBoolean("can_write");
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getContentId() {
		return contentId;
	}
}
