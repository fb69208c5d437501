package it.qualebex.qualebex.core.models.content;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.rest.APICtrl;

/**
 * The full article loaded from its content URL.
 */
public class ContentBody {

	private final String url;
	private final String id;
	private final String title;
	private final String body;
	private final String subtitle;
	private final boolean commentsEnabled;
	private final int commentsCount;
	private final List<String> images = new ArrayList<>();
	private final List<String> tags = new ArrayList<>();
	private final ContentDetails details;
	private final String authorId;
	private final String authorName;
	private final boolean liked;
	private final int likes;
	private final Reaction reaction;

	public ContentBody(String url, JSONObject json) {
		this.url = url;
		this.id = json.isNull("id") ? null : json.optString("id");
		this.title = json.isNull("title") ? null : json.optString("title");
		this.body = json.isNull("body") ? null : json.optString("body");
		this.subtitle = json.isNull("subtitle") ? null : json.optString("subtitle");
		this.commentsEnabled = json.optBoolean("comments_enabled");
		this.commentsCount = json.optInt("comments");
		JSONArray list = json.optJSONArray("images");
		for (int i = 0; list != null && i < list.length(); i++) images.add(list.optString(i));
		JSONArray tagList = json.optJSONArray("tags");
		for (int i = 0; tagList != null && i < tagList.length(); i++) tags.add(tagList.optString(i));
		this.details = new ContentDetails(APICtrl.getBaseUrl(url), json);
		JSONObject author = json.optJSONObject("author");
		this.authorId = author == null || author.isNull("id") ? null : author.optString("id");
		this.authorName = author == null ? null : author.optString("name", null);
		this.liked = json.optBoolean("liked");
		this.likes = json.optInt("likes");
		JSONObject reaction = json.optJSONObject("reaction");
		this.reaction = new Reaction(reaction != null ? reaction : new JSONObject());
	}

	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * The article text, as html.
	 */
	public String getBody() {
		return body;
	}

	public boolean isCommentsEnabled() {
		return commentsEnabled;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	/**
	 * The author's user id, or null when the item is signed by the newsroom.
	 */
	public String getAuthorId() {
		return authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	/**
	 * True when the signed-in user likes the item.
	 */
	public boolean isLiked() {
		return liked;
	}

	public int getLikes() {
		return likes;
	}

	/**
	 * The item's reactions (its likes): whether the signed-in user reacted, and how many did.
	 */
	public Reaction getReaction() {
		return reaction;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * The item as listed: its base URL, model and main image.
	 */
	public ContentDetails getDetails() {
		return details;
	}
}
