package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * A stored position, its coordinates as the API writes them (text).
 */
public class Gps {

	private final String latitude;
	private final String longitude;

	public Gps(JSONObject json) {
		latitude = json.isNull("latitude") ? null : json.optString("latitude");
		longitude = json.isNull("longitude") ? null : json.optString("longitude");
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
