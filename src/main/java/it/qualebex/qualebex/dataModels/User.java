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

	public User(JSONObject json) {
		this.id = json.isNull("id") ? null : json.optString("id");
		this.displayName = json.isNull("display_name") ? null : json.optString("display_name");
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
}
