/*
 * When the preferences fetch ends, a success refreshes the activity's rows and then hides the
 * progress, while an error only hides the progress and leaves the rows as they were.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.network.CoreController;

/**
 * Handles the response to fetching the notification preferences.
 */
public final class NotificationSettingsFetchCallback implements CoreController.ParsedResponse<Void> {

    public final NotificationSettingsActivity activity;

    public NotificationSettingsFetchCallback(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void response) {
        // The rows are refreshed first and the progress is hidden after, so the rows already show
        // their new state when the progress goes away.
        activity.updateRowsState();
        NotificationSettingsActivity.hideProgress(activity);
    }

    @Override
    public void onError(String error) {
        // The error text is dropped here; only the progress is hidden.
        NotificationSettingsActivity.hideProgress(activity);
    }

}
