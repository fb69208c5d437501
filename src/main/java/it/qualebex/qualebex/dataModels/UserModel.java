package it.qualebex.qualebex.dataModels;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's own profile, with the session token the API knows them by.
 */
public class UserModel {

	private final String id;
	private final String token;
	private final String email;
	private final String displayName;
	private final String streetNumber;

	public UserModel(JSONObject json) {
		this.id = string(json, "id");
		this.token = string(json, "token");
		this.email = string(json, "email");
		this.displayName = string(json, "display_name");
		this.streetNumber = string(json, "number");
	}

	/**
	 * Null when the text is not a JSON object.
	 */
	public static UserModel fromJson(String json) {
		try {
			return new UserModel(new JSONObject(json));
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	private static String string(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getEmail() {
		return email;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
