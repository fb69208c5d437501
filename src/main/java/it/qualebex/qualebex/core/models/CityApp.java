package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * A city edition of the app, as listed by the server.
 */
public class CityApp {

	public final String id;
	public final String title;
	/** The store page of the city's app, from its package name. */
	public final String storeLink;

	public CityApp(JSONObject json) {
		this.id = json.optString("id", "");
		this.title = json.optString("title", "");
		this.storeLink = "https://play.google.com/store/apps/details?id=" + json.optString("package", "");
	}
}
