package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * An entry of the user's notification inbox.
 */
public class Notification {

	private final boolean read;
	private final String title;
	private final String text;
	private final String contentId;
	private final String commentId;
	private final String domain;

	public Notification(JSONObject json) {
		this.read = json.optBoolean("read");
		this.title = json.optString("title");
		this.text = json.optString("text");
		this.contentId = json.isNull("content_id") ? null : json.optString("content_id");
		this.commentId = json.isNull("comment_id") ? null : json.optString("comment_id", null);
		this.domain = json.isNull("domain") ? null : json.optString("domain");
	}

	public boolean isRead() {
		return read;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	/**
	 * The item the notification is about, or null when it is about none.
	 */
	public String getContentId() {
		return contentId;
	}

	/**
	 * The comment the notification is about, or null.
	 */
	public String getCommentId() {
		return commentId;
	}

	/**
	 * The API base URL of the item's site.
	 */
	public String getDomain() {
		return domain;
	}
}
