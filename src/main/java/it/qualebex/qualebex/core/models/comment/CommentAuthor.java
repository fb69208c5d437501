package it.qualebex.qualebex.core.models.comment;

import org.json.JSONObject;

/**
 * The public profile of a user who comments.
 */
public class CommentAuthor {

	private final String id;
	private final String name;

	public CommentAuthor(JSONObject json) {
		this.id = json.isNull("id") ? null : json.optString("id");
		this.name = json.isNull("name") ? null : json.optString("name");
	}
}
