package it.qualebex.qualebex.core.models.content;

import org.json.JSONObject;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

/**
 * A content item as listed (channel pages, related items, search, map), tied to the API base URL
 * of its site.
 */
public class ContentDetails {

	/**
	 * What kind of content an item is. The server's "type" names the community kinds (content, i.e.
	 * a user's report, discussion, event, product); any other item is NEWS, or VIDEO when it has a
	 * video, VERTICAL_VIDEO when that video is vertical.
	 */
	public enum Model {
		NEWS,
		VIDEO,
		VERTICAL_VIDEO,
		COMMUNITY_DISCUSSION,
		COMMUNITY_REPORTS,
		COMMUNITY_PRODUCT,
		COMMUNITY_EVENT
	}

	private final String baseUrl;
	private final String id;
	private final String title;
	private final JSONObject video;
	private final String url;
	private final Model model;
	private final ContentImage image;
	private final Double latitude;
	private final Double longitude;

	public ContentDetails(String baseUrl, JSONObject json) {
		this.baseUrl = baseUrl;
		this.id = json.isNull("id") ? null : json.optString("id");
		this.title = json.isNull("title") ? null : json.optString("title");
		this.video = json.optJSONObject("video");
		this.url = json.isNull("url") ? null : json.optString("url");
		this.model = parseModel(json.optString("type"), video);
		this.image = json.isNull("image") ? null : new ContentImage(json.optString("image"));
		boolean placed = json.has("lat") && !json.isNull("lat") && json.has("lon") && !json.isNull("lon");
		this.latitude = placed ? json.optDouble("lat") : null;
		this.longitude = placed ? json.optDouble("lon") : null;
	}

	private static Model parseModel(String type, JSONObject video) {
		switch (type) {
			case "content": return Model.COMMUNITY_REPORTS;
			case "discussion": return Model.COMMUNITY_DISCUSSION;
			case "event": return Model.COMMUNITY_EVENT;
			case "product": return Model.COMMUNITY_PRODUCT;
			default:
				if (video == null) return Model.NEWS;
				return video.optBoolean("vertical") ? Model.VERTICAL_VIDEO : Model.VIDEO;
		}
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The item's video, or null when it has none.
	 */
	public JSONObject getVideo() {
		return video;
	}

	/**
	 * The item's web page, or null when it has none.
	 */
	public String getUrl() {
		return url;
	}

	public Model getModel() {
		return model;
	}

	/**
	 * The item's main image, or null when it has none.
	 */
	public ContentImage getImage() {
		return image;
	}

	/**
	 * Where the item happens (the map's pins), or null when it has no place.
	 */
	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}
}
