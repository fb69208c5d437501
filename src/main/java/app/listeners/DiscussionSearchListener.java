package app.listeners;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import app.responses.LikeActionResponse;
import handlers.IndexedRunnable;

/**
 * Tag search listener
 */

// Metodi per la ricerca di discussioni
public final class DiscussionSearchListener extends CNToolbar.OnSearchListener {

    public final NewDiscussionUploadFragment fragment;
    public final CNToolbar toolbar;

    public DiscussionSearchListener(NewDiscussionUploadFragment fragment, CNToolbar toolbar) {
        this.fragment = fragment;
        this.toolbar = toolbar;
    }

    /**
     * Controlla se l'utente sta cercando
     *
     * @param text text inserito dall'utente
     */
    @Override
    public void onType(String text) {

        // Annulla le richieste in corso
        fragment.cancelAllRequests();

        // Controlla che la stringa non sia vuota
        if (text.isEmpty()) {
            // Empty text brings back the last loaded results, if there are any, instead of
            // clearing the list.
            if (fragment.lastResults != null) fragment.adapter.setData(fragment.lastResults);
        } else if (!fragment.searchStarted) {
            // Avvia la ricerca
            fragment.feedController.subscriptionDiscussionSearch("", text,
                    FeedModel.getFeedType(FeedModel.FeedType.TAG),
                    new LikeActionResponse(fragment, 3));
            // This listener never resets searchStarted, so only the first non-empty input searches
            // directly with the TAG feed type.
            fragment.searchStarted = true;
        } else {
            // After the first search, each new input is handed to a runnable posted with a 50 ms
            // delay.
            fragment.handler.postDelayed(
                    new IndexedRunnable(
                            19,
                            fragment,
                            text
                    ), 50);
        }
    }

    // Finita di cercare
    @Override
    public void onSubmit(String text) {
        // Submitting clears the field and closes the search, and the submitted text is not used.
        toolbar.setSearchValue("");
        toolbar.endSearch();
    }
}
