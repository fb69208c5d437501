package it.qualebex.qualebex.dataModels;

import java.util.List;

/**
 * One row of an upload form: which field it fills (contentId), how it is shown (contentType), its
 * label, the value typed or picked, and for the switch rows a description.
 */
public class NewContent {

	public enum ContentId { TITLE, DESCRIPTION, DATE, HOURS, POSITION, PRICE, WEB_SITE, MEDIA, POP_UP }

	public enum ContentType { POP_UP, INPUT, DESCRIPTION, SWITCH, POSITION, DIV, MEDIA, ACTION, CALENDAR, GPS, DROP_MENU }

	private final ContentId contentId;
	private final ContentType contentType;
	private final String title;
	private final boolean required;
	private String value = "";
	private String description = "";
	/** The choices of a pop-up row. */
	public List<String> options;

	public NewContent(ContentId contentId, ContentType contentType, String title, boolean required) {
		this.contentId = contentId;
		this.contentType = contentType;
		this.title = title;
		this.required = required;
	}

	public ContentId getContentId() { return contentId; }

	public ContentType getContentType() { return contentType; }

	public String getTitle() { return title; }

	public boolean isRequired() { return required; }

	public String getValue() { return value; }

	public void setValue(String value) { this.value = value; }

	public String getDescription() { return description; }

	public void setDescription(String description) { this.description = description; }
}
