/*
 * Stores a parsed discussion list in the fragment as the latest results and hands it to the
 * adapter for display; errors are ignored, so earlier results stay shown.
 */
package app.listeners;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.network.CoreController;

import java.util.ArrayList;

public final class DiscussionListResponseHandler implements CoreController.ParsedResponse
{
    public final NewDiscussionUploadFragment fragment;

    public DiscussionListResponseHandler(NewDiscussionUploadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String message)
    {
    }

    @Override
    public final void onSuccess(Object response)
    {
        // The cast requires the response to be an ArrayList; any other type throws
        // ClassCastException.
        fragment.lastResults = (ArrayList) response;
        fragment.adapter.setData(fragment.lastResults); // Salva e mostra i risultati
    }
}
