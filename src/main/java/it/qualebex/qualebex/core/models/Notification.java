package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * An entry of the user's notification inbox.
 */
public class Notification {

	private final boolean read;

	public Notification(JSONObject json) {
		this.read = json.optBoolean("read");
	}

	public boolean isRead() {
		return read;
	}
}
