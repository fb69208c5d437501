package it.qualebex.qualebex.ui.content;

/**
 * Types shared by the screens that show a content item.
 */
public class ContentAdapter {

    /**
     * A content screen that has a comment section and a comment input.
     */
    public interface CommentableItem {

        /**
         * Scrolls to the comment section.
         */
        void focusComments();

        /**
         * Sets up the comment input again (e.g. after the user signed in).
         */
        void loadEditText();

        void showKeyboard(boolean show);

        /**
         * The soft keyboard opened or closed; keypadHeight is its height in pixels.
         */
        void onKeyboardAction(boolean open, int keypadHeight);
    }
}
