/*
 * Handles the reply to turning notifications on or off, with the requested state kept in enabled.
 * On success it records the change in analytics for a logged-in user, sets the global switch to
 * enabled and asks the activity to refresh preferences. It hides the progress itself only when
 * refreshPreferences returns false. On error it hides the progress and shows a long error_loading
 * toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

public final class NotificationSettingsToggleCallback implements CoreController.ParsedResponse<Void> {

    public final NotificationSettingsActivity activity;
    /**
     * This is the value that was sent, not one read back from the response, which is Void.
     */
    public final boolean enabled;

    public NotificationSettingsToggleCallback(NotificationSettingsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(Void response) {
        // Only a logged-in session is tracked, and the user passed to analytics comes from the
        // QualeBexSession singleton rather than from activity.session.
        if (activity.session.isLoggedIn()) {
            QualeBexAnalytics qualeBexAnalytics = QualeBexAnalytics.getInstance(activity.getApplicationContext());
            qualeBexAnalytics.trackUserNotificationEnabled(QualeBexSession.getInstance(activity.getApplicationContext()).getUser(), enabled);
        }
        activity.globalNotificationRow.setSwitchChecked(enabled);
        // When refreshPreferences returns true, the progress stays visible here; this path hides
        // it only on false.
        if (!activity.refreshPreferences()) {
            NotificationSettingsActivity.hideProgress(activity);
        }
    }

    @Override
    public void onError(String error) {
        // The global switch is left untouched on error, so it keeps its previous state.
        NotificationSettingsActivity.hideProgress(activity);
        String message = activity.getString(R.string.error_loading);
        Toast.makeText(activity.getContext(), message, Toast.LENGTH_LONG).show();
    }

}
