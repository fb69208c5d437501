package it.qualebex.qualebex.ui.activities;

import it.qualebex.network.CoreController;

/**
 * Handles the save response for notification preferences.
 */
public final class NotificationSettingsSaveCallback implements CoreController.ParsedResponse<Void> {

    public final NotificationSettingsActivity activity;

    public NotificationSettingsSaveCallback(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void response) {
        // Row state is updated only on success and before the progress is hidden. On error the
        // rows stay as they were.
        activity.updateRowsState();
        NotificationSettingsActivity.hideProgress(activity);
    }

    @Override
    public void onError(String error) {
        NotificationSettingsActivity.hideProgress(activity);
    }

}
