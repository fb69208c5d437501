package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * A topic offered when following a zone; the default ones start checked and can't be
 * switched off.
 */
public class SubscriptionOption {

	private final String title;
	private final boolean isDefault;
	private final String feed;
	private boolean checked;

	public SubscriptionOption(JSONObject json) {
		this.title = json.isNull("title") ? null : json.optString("title");
		this.isDefault = json.optBoolean("default");
		this.feed = json.isNull("feed") ? null : json.optString("feed");
	}

	public String getTitle() {
		return title;
	}

	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * The id of the feed that following this topic follows.
	 */
	public String getFeed() {
		return feed;
	}

	public boolean isDisabled() {
		return isDefault;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
