/*
 * Re-enables the newsletter row's checkbox when the server answers a newsletter change, whether it
 * succeeds or fails. An error also shows the server's message in a short toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.network.CoreController;

public final class NotificationCheckBoxCallback implements CoreController.ParsedResponse {

  public final NotificationSettingsActivity activity;

  public NotificationCheckBoxCallback(final NotificationSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(final Object apiResponse) {

    final String response = (String) apiResponse;
    activity.newsLetterRow.setChekBoxEnabled(true);

  }

  @Override
  public void onError(final String errorMessage) {
    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    activity.newsLetterRow.setChekBoxEnabled(true);
  }
}
