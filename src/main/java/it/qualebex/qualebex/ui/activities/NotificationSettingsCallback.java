/*
 * Ends a notification settings request. Both outcomes hide the activity's progress first; then
 * success refreshes the rows' state and failure shows a long error_loading toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;

public final class NotificationSettingsCallback implements CoreController.ParsedResponse {

  public final NotificationSettingsActivity activity;

  public NotificationSettingsCallback(final NotificationSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(final Object apiResponse) {

    // The cast to Void accepts only null, and any other object throws ClassCastException.
    final Void response = (Void) apiResponse;
    NotificationSettingsActivity.hideProgress(activity);
    activity.updateRowsState();
  }

  @Override
  public void onError(final String errorMessage) {

    NotificationSettingsActivity.hideProgress(activity);
    Toast.makeText(activity.getContext(),
        activity.getString(R.string.error_loading), Toast.LENGTH_LONG).show();
  }
}
