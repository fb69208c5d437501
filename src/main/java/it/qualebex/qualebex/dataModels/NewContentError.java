package it.qualebex.qualebex.dataModels;

/**
 * The server's refusal of an upload: the field it names (null when it names none) and its text.
 */
public class NewContentError {

	public final NewContent.ContentId contentId;
	public final String message;

	public NewContentError(NewContent.ContentId contentId, String message) {
		this.contentId = contentId;
		this.message = message;
	}

	/** The field named in a text like "Campo obbligatorio mancante: title", or null. */
	public static NewContentError fromMessage(String message) {
		for (NewContent.ContentId id : NewContent.ContentId.values())
			if (message != null && message.toUpperCase(java.util.Locale.ROOT).endsWith(": " + id.name()))
				return new NewContentError(id, message);
		return new NewContentError(null, message);
	}
}
