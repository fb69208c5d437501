/*
 * Reads one option from its JSON and keeps absent or JSON-null fields as null rather than the
 * empty text that optString would return; only enabled can change afterwards.
 */
package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * A "hide this" (or, for the onboarding preferences, "follow") option attached to a content item.
 */
public class Dislike {

	private final String id;
	private final String name;
	private final String type;
	private final String contentType;
	private final ContentId contentId;
	private boolean enabled;

	public Dislike(JSONObject json) {
		this.id = json.isNull("id") ? null : json.optString("id");
		this.name = json.isNull("name") ? null : json.optString("name");
		// The type is the one the user-dislike filter reads, "data.type".
		JSONObject data = json.optJSONObject("data");
		this.type = data != null ? (data.isNull("type") ? null : data.optString("type")) : null;
		this.contentType = json.isNull("content_type") ? null : json.optString("content_type");
		// The ContentId is always built, even when both its id and its domain are null.
		this.contentId = new ContentId(json.isNull("content_id") ? null : json.optString("content_id"), json.isNull("domain") ? null : json.optString("domain"));
		// A missing "enabled" counts as false.
		this.enabled = json.optBoolean("enabled");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getContentType() {
		return contentType;
	}

	public ContentId getContentId() {
		return contentId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
