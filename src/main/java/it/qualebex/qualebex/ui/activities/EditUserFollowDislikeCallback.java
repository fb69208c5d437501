/*
 * Shows a long error_loading toast when the dislike request fails, and only casts the reply to
 * Dislike when it succeeds, with nothing changing on screen.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

public final class EditUserFollowDislikeCallback implements CoreController.ParsedResponse {

  public final EditUserFollowActivity activity;

  public EditUserFollowDislikeCallback(final EditUserFollowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onError(final String value) {
    Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onSuccess(final Object apiResponse) {
    // The cast throws ClassCastException if the reply is anything other than a Dislike or null.
    final Dislike response = (Dislike) apiResponse;
  }
}
