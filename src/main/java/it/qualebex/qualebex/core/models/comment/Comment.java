package it.qualebex.qualebex.core.models.comment;

import it.qualebex.qualebex.dataModels.UserModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a content item. Replies are attached by CommentsCtrl.buildCommentTree.
 */
public class Comment {

	private final String id;
	private final String parentId;
	private final String contentId;
	private final String domain;
	private final String body;
	private final String authorName;
	private String parentAuthorName;
	private boolean liked;
	private final List<Comment> subComments = new ArrayList<>();

	public Comment(JSONObject json) {
		this.id = json.isNull("id") ? null : json.optString("id");
		this.parentId = json.isNull("parent_id") || json.optString("parent_id").isEmpty() ? null : json.optString("parent_id");
		this.contentId = json.isNull("content_id") ? null : json.optString("content_id");
		this.domain = json.isNull("domain") ? null : json.optString("domain");
		this.body = json.optString("body");
		JSONObject author = json.optJSONObject("author");
		this.authorName = author == null || author.isNull("name") ? null : author.optString("name");
	}

	/**
	 * A comment just posted or edited by the session user, built without reloading the thread.
	 */
	public Comment(UserModel user, String body, String id, String contentId, Comment parent) {
		this.id = id;
		this.body = body;
		this.contentId = contentId;
		this.authorName = user != null ? user.getDisplayName() : null;
		this.parentId = parent != null ? parent.getId() : null;
		this.parentAuthorName = parent != null ? parent.getAuthorName() : null;
		this.domain = parent != null ? parent.getDomain() : null;
	}

	public String getId() {
		return id;
	}

	/**
	 * Null for a top-level comment.
	 */
	public String getParentId() {
		return parentId;
	}

	/**
	 * The API base URL of the comment's site.
	 */
	public String getDomain() {
		return domain;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setParentAuthorName(String parentAuthorName) {
		this.parentAuthorName = parentAuthorName;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public void addSubComments(ArrayList<Comment> comments) {
		subComments.addAll(comments);
	}
}
