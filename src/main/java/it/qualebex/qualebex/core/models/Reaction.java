package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * The reaction state of a feed item: whether the current user reacted, and how many did.
 */
public class Reaction {

	private final boolean reacted;
	private final int count;

	public Reaction(JSONObject json) {
		this.reacted = json.optBoolean("reaction");
		this.count = json.optInt("count");
	}

	public boolean isReacted() {
		return reacted;
	}

	public int getCount() {
		return count;
	}
}
