package it.qualebex.qualebex.core.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push topic preference of this device (e.g. "global").
 */
public class NotificationPreference {

	private final String id;
	private boolean disabled;

	/**
	 * Throws when the entry has no "id", the key it is stored under.
	 */
	public NotificationPreference(JSONObject json) throws JSONException {
		this.id = json.getString("id");
		this.disabled = json.optBoolean("disabled");
	}

	public String getId() {
		return id;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
}
