package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * A topic offered when following a zone; the default ones start checked.
 */
public class SubscriptionOption {

	private final String title;
	private final boolean isDefault;
	private boolean checked;

	public SubscriptionOption(JSONObject json) {
		this.title = json.isNull("title") ? null : json.optString("title");
		this.isDefault = json.optBoolean("default");
	}

	public String getTitle() {
		return title;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
