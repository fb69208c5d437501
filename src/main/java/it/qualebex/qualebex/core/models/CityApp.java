package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * A city edition of the app, as listed by the server.
 */
public class CityApp {

	public final String id;

	public CityApp(JSONObject json) {
		this.id = json.optString("id", "");
	}
}
