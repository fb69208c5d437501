package it.qualebex.qualebex.core.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad slot of a page: its kind and the position it asks for.
 */
public class AdResponse {

	private final String type;
	private final int index;
	private final String unitId;
	private final String html;

	/**
	 * Throws when the ad has no "type", so the list parser can skip it.
	 */
	public AdResponse(JSONObject json) throws JSONException {
		this.type = json.getString("type");
		this.index = json.optInt("index");
		this.unitId = json.optString("unit_id", null);
		this.html = json.optString("html", null);
	}

	/**
	 * The markup of a web ad, else null.
	 */
	public String getHtml() {
		return html;
	}

	/**
	 * The AdMob ad unit of an "admob" ad, else null.
	 */
	public String getUnitId() {
		return unitId;
	}

	public int getIndex() {
		return index;
	}

	public boolean isOutbrain() {
		return "outbrain".equalsIgnoreCase(type);
	}

	public boolean isAdmob() {
		return "admob".equalsIgnoreCase(type);
	}
}
