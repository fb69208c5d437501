package it.qualebex.qualebex.ui.activities;

/**
 * Actions 0 and 1 show the loading view (0 is VISIBLE); any other action hides it (8 is GONE).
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
                bookmarksActivity.loadingView.setVisibility(0);
                return;
            case 1:
                bookmarksActivity.loadingView.setVisibility(0);
                return;
            default:
                bookmarksActivity.loadingView.setVisibility(8);
                return;
        }
    }
}
