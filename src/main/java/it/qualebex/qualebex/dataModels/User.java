package it.qualebex.qualebex.dataModels;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Another user, as listed (blocked users, users of the area).
 */
public class User {

	private final String id;
	private final String displayName;
	private final String image;

	public User(JSONObject json) {
		this.id = json.isNull("id") ? null : json.optString("id");
		this.displayName = json.isNull("display_name") ? null : json.optString("display_name");
		this.image = json.isNull("avatar") ? null : json.optString("avatar", null);
	}

	/**
	 * Throws when an entry is not an object.
	 */
	public static ArrayList<User> getList(JSONArray array) throws JSONException {
		ArrayList<User> users = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			users.add(new User(array.getJSONObject(i)));
		}
		return users;
	}

	public String getId() {
		return id;
	}

	/**
	 * The name shown for the user.
	 */
	public String getName() {
		return displayName;
	}

	/**
	 * The avatar URL, or null when the user has none.
	 */
	public String getImage() {
		return image;
	}
}
