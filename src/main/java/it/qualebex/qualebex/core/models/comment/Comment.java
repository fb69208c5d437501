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
	private String body;
	private final String authorName;
	private final CommentAuthor author;
	private String parentAuthorName;
	private boolean liked;
	private int likes;
	private boolean ignored;
	private final List<Comment> subComments = new ArrayList<>();

	public Comment(JSONObject json) {
		this.id = json.isNull("id") ? null : json.optString("id");
		this.parentId = json.isNull("parent_id") || json.optString("parent_id").isEmpty() ? null : json.optString("parent_id");
		this.contentId = json.isNull("content_id") ? null : json.optString("content_id");
		this.domain = json.isNull("domain") ? null : json.optString("domain");
		this.body = json.optString("body");
		JSONObject author = json.optJSONObject("author");
		this.authorName = author == null || author.isNull("name") ? null : author.optString("name");
		this.author = author == null ? null : new CommentAuthor(author);
		this.liked = json.optBoolean("liked");
		this.likes = json.optInt("likes");
	}

	/**
	 * A comment just posted or edited by the session user, built without reloading the thread.
	 */
	public Comment(UserModel user, String body, String id, String contentId, Comment parent) {
		this.id = id;
		this.body = body;
		this.contentId = contentId;
		this.authorName = user != null ? user.getDisplayName() : null;
		this.author = user != null ? new CommentAuthor(user.getId(), user.getDisplayName()) : null;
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

	public CommentAuthor getAuthor() {
		return author;
	}

	public String getContentId() {
		return contentId;
	}

	/**
	 * The text of the comment.
	 */
	public String getContent() {
		return body;
	}

	public void setContent(String content) {
		this.body = content;
	}

	public List<Comment> getSubComments() {
		return subComments;
	}

	/**
	 * True while the author is blocked by the session user: the comment is shown hidden.
	 */
	public boolean isIgnored() {
		return ignored;
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}

	public boolean getLiked() {
		return liked;
	}

	public int getLikes() {
		return likes;
	}

	public void setParentAuthorName(String parentAuthorName) {
		this.parentAuthorName = parentAuthorName;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	/**
	 * Sets the session user's like and moves the like count by delta (+1 or -1).
	 */
	public void setLiked(boolean liked, int delta) {
		this.liked = liked;
		this.likes = Math.max(0, likes + delta);
	}

	public void addSubComments(ArrayList<Comment> comments) {
		subComments.addAll(comments);
	}
}
