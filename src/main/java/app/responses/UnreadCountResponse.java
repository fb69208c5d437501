/*
 * Wraps another ParsedResponse to turn a notification list into a count of unread entries, passing
 * errors through unchanged.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.network.CoreController;

import java.util.List;

public final class UnreadCountResponse implements CoreController.ParsedResponse {

    public final CoreController.ParsedResponse callback;

    public UnreadCountResponse(CoreController.ParsedResponse callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        int count = 0;
        // The unchecked cast requires a List of Notification. For example, 3 notifications with 1
        // read yield 2, and an empty list yields 0.
        List<Notification> notifications = (List<Notification>) result;
        for (Notification notification : notifications) {
            if (!notification.isRead()) {
                count += 1;
            }
        }
        callback.onSuccess(count);
    }

    @Override
    public void onError(String details) {
        callback.onError(details);
    }
}
