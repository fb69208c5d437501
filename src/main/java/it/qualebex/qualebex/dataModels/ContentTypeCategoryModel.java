package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * A kind of content the user can create (content, discussion, event, product), with its label.
 */
public class ContentTypeCategoryModel {

	private final String id;
	private final String name;

	public ContentTypeCategoryModel(JSONObject json) {
		this.id = json.isNull("id") ? null : json.optString("id");
		this.name = json.isNull("name") ? null : json.optString("name");
		this.kind = json.optString("kind");
	}

	/** Which form creates it: content, discussion, event or product. */
	public final String kind;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
