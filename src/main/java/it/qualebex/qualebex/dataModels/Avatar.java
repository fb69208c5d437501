package it.qualebex.qualebex.dataModels;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture of the avatar catalogue the user can pick for the profile.
 */
public class Avatar {

	private final String id;
	private final String url;

	/**
	 * Set while the avatar is the one chosen in the grid.
	 */
	public boolean selected;

	public Avatar(JSONObject json) {
		this.id = json.isNull("id") ? null : json.optString("id");
		this.url = json.isNull("url") ? null : json.optString("url");
	}

	/**
	 * Throws when an entry is not an object.
	 */
	public static List<Avatar> getList(JSONArray array) throws JSONException {
		List<Avatar> avatars = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			avatars.add(new Avatar(array.getJSONObject(i)));
		}
		return avatars;
	}

	public String getId() {
		return id;
	}

	/**
	 * The URL of the picture.
	 */
	public String getLink() {
		return url;
	}
}
