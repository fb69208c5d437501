package it.qualebex.qualebex.ui.listener;

/**
 * A type picked in NewTypeUploadFragment: its title and its id.
 */
public interface NewTypeUploadEventListener {

	void uploadNewContent(String title, String type);
}
