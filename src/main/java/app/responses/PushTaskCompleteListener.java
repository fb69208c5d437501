/*
 * Forwards the completion of a String-valued Play services task to one of four static
 * PushNotificationCtrl handlers, chosen by a numeric code fixed at construction.
 */
package app.responses;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;

/**
 * One completion listener serves several push tasks. taskType picks the PushNotificationCtrl
 * handler, and each handler gets the same controller, callback and token.
 */
public final class PushTaskCompleteListener implements OnCompleteListener<String>{

    /**
     * Code 0 goes to disableNotificationsForToken, 1 to fetchPreferencesForToken and 2 to
     * enableNotificationsForToken. Every other value, negatives included, goes to
     * disableDeviceNotifications.
     */
    public final int taskType;
    public final PushNotificationCtrl controller;
    public final CoreController.ParsedResponse callback;
    /**
     * The stored token is passed alongside the task, so each handler receives both it and the
     * task's own result.
     */
    public final String token;

    public PushTaskCompleteListener(PushNotificationCtrl controller, CoreController.ParsedResponse callback, String token, int taskType) {
        this.taskType = taskType;
        this.controller = controller;
        this.callback = callback;
        this.token = token;
    }

    /**
     * OnCompleteListener fires on success, failure and cancellation alike; checking the task's
     * outcome is left to the chosen handler.
     */
    @Override
    public void onComplete(@NonNull Task<String> task) {
        // taskType selects which PushNotificationCtrl handler receives the completed task
        switch (taskType) {
            case 0:
                PushNotificationCtrl.disableNotificationsForToken(controller, callback, token, task);
                return;
            case 1:
                PushNotificationCtrl.fetchPreferencesForToken(controller, callback, token, task);
                return;
            case 2:
                PushNotificationCtrl.enableNotificationsForToken(controller, callback, token, task);
                return;
            default:
                // An unlisted code such as 3 or -1 lands here rather than being ignored.
                PushNotificationCtrl.disableDeviceNotifications(controller, callback, token, task);
                return;
        }
    }
}
