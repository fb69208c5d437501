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
        int i = this.action;
        BookmarksActivity bookmarksActivity = this.activity;
        switch (i) {
            case 0:
                bookmarksActivity.loadingView.setVisibility(View.VISIBLE);
                return;
            case 1:
                bookmarksActivity.loadingView.setVisibility(View.VISIBLE);
                return;
            default:
                bookmarksActivity.loadingView.setVisibility(View.GONE);
                return;
        }
    }
}
