/*
 * Receives the result of FeedCtrl.getUserActivity for a ProfileFeedFragment: a success becomes the
 * rows, and an error empties the rows and toasts the error text.
 */
package it.qualebex.qualebex.ui.profile;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * The user's contents for ProfileFeedFragment. The progress is hidden on both outcomes.
 */
public final class ProfileFeedResponse implements CoreController.ParsedResponse<List<FeedModel>> {

    public final ProfileFeedFragment fragment;

    public ProfileFeedResponse(ProfileFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<FeedModel> response) {
        // Null once the view is destroyed. Hiding the progress before setItems lets refresh show
        // the empty notice when the list is empty.
        if (fragment.progressBar != null)
            fragment.progressBar.setVisibility(View.GONE);
        fragment.setItems(response);
    }

    @Override
    public void onError(String error) {
        if (fragment.progressBar != null)
            fragment.progressBar.setVisibility(View.GONE);
        // Null becomes an empty list in setItems, so an error clears rows from an earlier load.
        fragment.setItems(null);
        // No toast once the fragment is detached.
        if (fragment.getContext() != null)
            Toast.makeText(fragment.getContext(), error, Toast.LENGTH_SHORT).show();
    }
}
