/*
 * Handles the reply to switching the newsletter row. Both outcomes enable its checkbox again, and
 * only a success sets the switch to the status the server returned.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.network.CoreController;

public final class NotificationSettingsSwitchCallback implements CoreController.ParsedResponse<Boolean> {

    public final NotificationSettingsActivity activity;

    public NotificationSettingsSwitchCallback(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean status) {
        activity.newsLetterRow.setChekBoxEnabled(true);
        // On error, the switch keeps whatever state it had before the request.
        activity.newsLetterRow.setSwitchChecked(status);
    }

    @Override
    public void onError(String error) {
        activity.newsLetterRow.setChekBoxEnabled(true);
    }

}
