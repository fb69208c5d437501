package it.qualebex.qualebex.core.models.usercontent;

import org.json.JSONObject;

/**
 * An item the user published (content, discussion, event or product).
 */
public class UserContent {

	private final String id;
	private final String type;
	private final String title;

	public UserContent(JSONObject json) {
		this.id = json.isNull("id") ? null : json.optString("id");
		this.type = json.isNull("type") ? null : json.optString("type");
		this.title = json.isNull("title") ? null : json.optString("title");
	}
}
