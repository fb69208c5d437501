package it.qualebex.qualebex.core.models.comment;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The public profile of a user who comments.
 */
public class CommentAuthor {

	private final String id;
	private final String name;
	private final String title;
	private final String biography;
	private final String city;
	private final String zone;
	private final String year;
	private final String pictureUrl;
	private final Date createdAt;
	private final boolean following;
	private final boolean blocked;

	public CommentAuthor(JSONObject json) {
		this.id = json.isNull("id") ? null : json.optString("id");
		this.name = json.isNull("name") ? null : json.optString("name");
		this.title = json.isNull("display_name") ? name : json.optString("display_name");
		this.biography = string(json, "bio");
		this.city = string(json, "city");
		this.zone = string(json, "zone");
		this.year = string(json, "year");
		this.pictureUrl = json.isNull("avatar") ? null : json.optString("avatar", null);
		this.createdAt = date(json.has("created_at") ? json.opt("created_at") : json.opt("created"));
		this.following = json.optBoolean("following");
		this.blocked = json.optBoolean("blocked");
	}

	/**
	 * The session user as the author of a comment they just wrote.
	 */
	public CommentAuthor(String id, String name) {
		this.id = id;
		this.name = name;
		this.title = name;
		this.biography = "";
		this.city = "";
		this.zone = "";
		this.year = "";
		this.pictureUrl = null;
		this.createdAt = new Date();
		this.following = false;
		this.blocked = false;
	}

	/**
	 * Empty, never null, when the key is missing or null.
	 */
	private static String string(JSONObject json, String key) {
		return json.isNull(key) ? "" : json.optString(key, "");
	}

	/**
	 * A number is epoch seconds; a text is an ISO date ("2024-05-01T10:00:00+02:00" or
	 * "2024-05-01"). Anything else, or no value, gives the current time.
	 */
	private static Date date(Object value) {
		if (value instanceof Number) {
			return new Date(((Number) value).longValue() * 1000L);
		}
		if (value instanceof String) {
			String text = (String) value;
			String[] patterns = {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
			for (String pattern : patterns) {
				try {
					return new SimpleDateFormat(pattern, Locale.ROOT).parse(text);
				} catch (ParseException e) {
					// next pattern
				}
			}
		}
		return new Date();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The name shown on the profile.
	 */
	public String getTitle() {
		return title;
	}

	public String getBiography() {
		return biography;
	}

	public String getCity() {
		return city;
	}

	public String getZone() {
		return zone;
	}

	/**
	 * Empty when the author shows no year.
	 */
	public String getYear() {
		return year;
	}

	public boolean isHasPicture() {
		return pictureUrl != null && !pictureUrl.isEmpty();
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	/**
	 * When the account was created.
	 */
	public Date getCreated_at() {
		return createdAt;
	}

	/**
	 * True when the signed-in user follows this author.
	 */
	public boolean isFollowing() {
		return following;
	}

	/**
	 * True when the signed-in user has blocked this author.
	 */
	public boolean isBlocked() {
		return blocked;
	}
}
