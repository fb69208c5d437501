/*
 * Reads badges from the API's JSON. The constructor copies id, name and category from one object,
 * and getList builds one Badge per array entry, in array order.
 */
package it.qualebex.qualebex.dataModels;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A badge the user can earn.
 */
public class Badge {

	private final String id;
	private final String name;
	private final String category;

	public Badge(JSONObject json) {
		// A key that is missing or JSON null gives a null field; any other value is kept as its
		// text, so a number becomes its digits.
		this.id = json.isNull("id") ? null : json.optString("id");
		this.name = json.isNull("name") ? null : json.optString("name");
		this.category = json.isNull("category") ? null : json.optString("category");
	}

	/**
	 * Throws when an entry is not an object.
	 */
	public static ArrayList<Badge> getList(JSONArray array) throws JSONException {
		ArrayList<Badge> badges = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			badges.add(new Badge(array.getJSONObject(i)));
		}
		return badges;
	}
}
