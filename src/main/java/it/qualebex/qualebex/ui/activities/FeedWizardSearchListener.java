/*
 * Toolbar search callbacks for the feed wizard. Submitting clears the search text and closes the
 * search box. Each keystroke first cancels the activity's pending requests, then clears the
 * results on empty text, runs the first search at once, or posts any later search to the
 * activity's searchHandler.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.ui.utils.CNToolbar;

import handlers.IndexedRunnable;

public final class FeedWizardSearchListener extends CNToolbar.OnSearchListener {
    public final FeedWizardActivity activity;

    public FeedWizardSearchListener(FeedWizardActivity feedWizardActivity) {
        this.activity = feedWizardActivity;
    }

    @Override
    public final void onSubmit(String text) {
        FeedWizardActivity feedWizardActivity = this.activity;
        feedWizardActivity.toolbar.setSearchValue("");
        feedWizardActivity.toolbar.endSearch();
    }

    @Override
    public final void onType(String text) {
        FeedWizardActivity feedWizardActivity = this.activity;
        // Runs on every keystroke before any branch, including when the text has just become
        // empty.
        feedWizardActivity.cancelAllRequests();
        if (text.isEmpty()) {
            feedWizardActivity.clearSearch();
        } else if (!feedWizardActivity.searchStarted) {
            feedWizardActivity.search(text);
            // Once set, this flag sends every later non-empty text to the delayed branch instead
            // of searching at once.
            feedWizardActivity.searchStarted = true;
        } else {
            // Later searches are posted with a short delay
            feedWizardActivity.searchHandler.postDelayed(new IndexedRunnable(12, feedWizardActivity, text), 50);
        }
    }
}
