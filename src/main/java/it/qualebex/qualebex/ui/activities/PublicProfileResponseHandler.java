/*
 * Handles the parsed reply when the public profile screen loads an author. Success binds the
 * author to the screen, failure shows a short toast, and both paths hide the progress container
 * and progress bar.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.network.CoreController;

public final class PublicProfileResponseHandler implements CoreController.ParsedResponse {

    public final PublicProfileActivity activity;

    public PublicProfileResponseHandler(PublicProfileActivity publicProfileActivity) {
        this.activity = publicProfileActivity;
    }

    @Override
    public void onSuccess(Object response) {
        CommentAuthor author = (CommentAuthor) response;

        PublicProfileActivity profileActivity = this.activity;
        profileActivity.bindAuthorProfile(author);

        profileActivity.progressContainer.setVisibility(View.GONE);
        profileActivity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String errorMessage) {
        // A null message, or one containing "JSON" such as a parse error, is replaced by the
        // generic loading-error string.
        if (errorMessage == null || errorMessage.contains("JSON")) {
            errorMessage = this.activity.getContext().getString(R.string.error_loading);
        }
        Toast.makeText(this.activity.getContext(), errorMessage, Toast.LENGTH_SHORT).show();

        this.activity.progressContainer.setVisibility(View.GONE);
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
