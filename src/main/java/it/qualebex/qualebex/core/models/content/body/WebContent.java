package it.qualebex.qualebex.core.models.content.body;

/**
 * A web block of an item: its markup and its kind (15: a player embed).
 */
public class WebContent {

	private final String html;
	private final int type;

	public WebContent(String html, int type) {
		this.html = html;
		this.type = type;
	}

	public String getHtml() {
		return html;
	}

	public int getType() {
		return type;
	}
}
