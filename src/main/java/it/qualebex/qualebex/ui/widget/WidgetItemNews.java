package it.qualebex.qualebex.ui.widget;

import java.io.Serializable;

/**
 * A news item of the home screen widget, handed to the main screen in its intent (KEY).
 */
public class WidgetItemNews implements Serializable {

	public static final String KEY = "widget_item";

	private final String baseUrl;
	private final String id;

	public WidgetItemNews(String baseUrl, String id) {
		this.baseUrl = baseUrl;
		this.id = id;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getId() {
		return id;
	}
}
