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
	private final String image;
	private final String biography;
	private final String city;
	private final String zone;
	private final boolean hideZone;
	private final boolean showYear;
	private final String year;
	private final String type;
	private final String phone;
	private final String json;
	private final Gps gps;

	public UserModel(JSONObject json) {
		this.id = string(json, "id");
		this.token = string(json, "token");
		this.email = string(json, "email");
		this.displayName = string(json, "display_name");
		this.streetNumber = string(json, "number");
		this.image = string(json, "avatar");
		this.biography = string(json, "bio");
		this.city = orEmpty(string(json, "city"));
		this.zone = string(json, "zone");
		this.hideZone = json.optBoolean("hide_zone");
		this.showYear = json.optBoolean("show_year");
		this.year = year(json);
		this.type = string(json, "type");
		this.phone = string(json, "phone");
		this.json = json.toString();
		this.gps = json.optJSONObject("gps") != null ? new Gps(json.optJSONObject("gps")) : null;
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

	/**
	 * The birth year: "year", else the first four characters of "birth_date", else "0" (none).
	 */
	private static String year(JSONObject json) {
		String year = string(json, "year");
		if (year != null && !year.isEmpty()) {
			return year;
		}
		String birthDate = string(json, "birth_date");
		return birthDate != null && birthDate.length() >= 4 ? birthDate.substring(0, 4) : "0";
	}

	private static String string(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	private static String orEmpty(String value) {
		return value != null ? value : "";
	}

	public String getId() {
		return id;
	}

	/**
	 * The user's stored position; null when none.
	 */
	public Gps getGps() {
		return gps;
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

	/**
	 * The avatar URL, or null when the user has none.
	 */
	public String getImage() {
		return image;
	}

	/**
	 * How the user signed in ("e_mail", "msisdn", "oauth_facebook", ...), or null when unknown.
	 */
	public String getType() {
		return type;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * The JSON the user was read from.
	 */
	public String toJson() {
		return json;
	}

	public boolean isHasImage() {
		return image != null && !image.isEmpty();
	}

	public String getBiography() {
		return biography;
	}

	/**
	 * Empty, never null, when the profile has no city.
	 */
	public String getCity() {
		return city;
	}

	public String getZone() {
		return zone;
	}

	public boolean isHideZone() {
		return hideZone;
	}

	public boolean isShowYear() {
		return showYear;
	}

	/**
	 * "0" when the year is not known.
	 */
	public String getYear() {
		return year;
	}

	// ---- account: the profile form's fields, read from the JSON the user came from

	private String text(String key) {
		try {
			JSONObject o = new JSONObject(json);
			return o.isNull(key) ? null : o.optString(key);
		} catch (JSONException e) {
			return null;
		}
	}

	private boolean flag(String key, boolean fallback) {
		try {
			return new JSONObject(json).optBoolean(key, fallback);
		} catch (JSONException e) {
			return fallback;
		}
	}

	public String getUserName() {
		return text("nickname");
	}

	public String getFirstName() {
		return text("first_name");
	}

	public String getLastName() {
		return text("last_name");
	}

	/**
	 * The street of the user's address.
	 */
	public String getAddress() {
		return text("street");
	}

	public String getProvince() {
		return text("province");
	}

	/**
	 * "m", "f" or "0" (not said); empty when unknown.
	 */
	public String getGender() {
		return orEmpty(text("gender"));
	}

	public boolean isShowLastName() {
		return flag("show_last_name", true);
	}

	public boolean isHasPassword() {
		return flag("has_password", false);
	}
}
