/*
 * Runnable that sets the bookmarks screen's loading view to visible or gone, choosing by the int
 * action code fixed at construction. It writes the activity's public loadingView field directly,
 * so like any Android view change it has to run on the UI thread.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

/**
 * Actions 0 and 1 show the loading view; any other action hides it.
 */
public final class BookmarksVisibilityRunnable implements Runnable {
    public final int action;
    public final BookmarksActivity activity;

    public BookmarksVisibilityRunnable(BookmarksActivity bookmarksActivity, int action) {
        this.action = action;
        this.activity = bookmarksActivity;
    }

    @Override
    public final void run() {
        BookmarksActivity bookmarksActivity = this.activity;
        // The action is chosen once in the constructor, so each instance always sets the same
        // visibility every time it runs.
        switch (this.action) {
            case 0:
                bookmarksActivity.loadingView.setVisibility(View.VISIBLE);
                return;
            case 1:
                bookmarksActivity.loadingView.setVisibility(View.VISIBLE);
                return;
            default:
                // GONE rather than INVISIBLE, so the hidden loading view also gives up its space
                // in the layout.
                bookmarksActivity.loadingView.setVisibility(View.GONE);
                return;
        }
    }
}
