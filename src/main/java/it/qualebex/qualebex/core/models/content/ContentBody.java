package it.qualebex.qualebex.core.models.content;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.body.WebContent;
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
	private final Map<Integer, List<String>> table;
	private final WebContent web;
	private final JSONObject film;
	private final List<String> detailLines = new ArrayList<>();
	private final String trackUrl;
	private final String encryptedBody;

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
		JSONArray rows = json.optJSONArray("table");
		this.table = rows == null ? null : new HashMap<>();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			List<String> cells = new ArrayList<>();
			JSONArray row = rows.optJSONArray(i);
			for (int j = 0; row != null && j < row.length(); j++) cells.add(row.optString(j));
			table.put(i, cells);
		}
		JSONObject web = json.optJSONObject("web");
		this.web = web == null ? null : new WebContent(web.optString("html"), web.optInt("type"));
		this.film = json.optJSONObject("film");
		JSONArray details = json.optJSONArray("details");
		for (int i = 0; details != null && i < details.length(); i++) detailLines.add(details.optString(i));
		this.trackUrl = json.isNull("track_url") ? null : json.optString("track_url", null);
		this.encryptedBody = json.isNull("encrypted_body") ? null : json.optString("encrypted_body", null);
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
	 * The item's table, one list of cells a row, keyed by row number; null when it has none.
	 */
	public Map<Integer, List<String>> getTable() {
		return table;
	}

	/**
	 * The item's web embed, or null.
	 */
	public WebContent getWeb() {
		return web;
	}

	/**
	 * A film's facts: "cover", "info", "trailer" and "rooms"; null for any other item.
	 */
	public JSONObject getFilm() {
		return film;
	}

	/**
	 * An event's detail lines (place, dates, price).
	 */
	public List<String> getDetailLines() {
		return detailLines;
	}

	public String getTrackUrl() {
		return trackUrl;
	}

	/**
	 * The text of a premium item as it came, encrypted (its body is then null); null otherwise.
	 */
	public String getEncryptedBody() {
		return encryptedBody;
	}

	/**
	 * The item as listed: its base URL, model and main image.
	 */
	public ContentDetails getDetails() {
		return details;
	}
}
