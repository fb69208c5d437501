/*
 * Handles the users list response for UsersListActivity, filling the adapter on success or showing
 * the error message on failure, and hiding the progress bar in both cases.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.network.CoreController;

import java.util.List;

public final class UsersListResponseHandler implements CoreController.ParsedResponse {

    public final UsersListActivity activity;

    public UsersListResponseHandler(UsersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object response) {
        List results = (List) response;

        // The adapter's list is replaced, not appended to, and the whole list is redrawn.
        activity.usersAdapter.users = results;
        activity.usersAdapter.notifyDataSetChanged();

        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onError(String message) {
        activity.progressBar.setVisibility(View.GONE);
        // The message from the failed request is shown unchanged.
        Toast.makeText(activity.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
