package it.qualebex.qualebex.core.models.content;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
	private final ContentDetails details;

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
		this.details = new ContentDetails(APICtrl.getBaseUrl(url), json);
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
