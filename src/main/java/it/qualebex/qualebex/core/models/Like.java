package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * The current user's like on a content item.
 */
public class Like {

	private final ContentId id;
	private boolean enabled;

	/**
	 * An entry of the user's likes list, which names the liked item itself.
	 */
	public Like(JSONObject json) {
		this(new ContentId(json.isNull("id") ? null : json.optString("id"), json.isNull("domain") ? null : json.optString("domain")), json);
	}

	/**
	 * The like state of a known item.
	 */
	public Like(ContentId id, JSONObject json) {
		this.id = id;
		this.enabled = json.optBoolean("enabled");
	}

	public ContentId getId() {
		return id;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
