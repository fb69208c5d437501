/*
 * Runs after a preceding push toggle call succeeds. It sets the locally held global notification
 * preference to match the requested state, then asks Firebase Messaging for the current token. The
 * work continues in BlockHomeLatestFinishListener, which receives the flag, controller, callback,
 * and the token the controller held before that request. Errors go directly to the callback.
 */
package app.responses;

import com.google.firebase.messaging.FirebaseMessaging;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.network.CoreController;

public final class PushToggleResponseListener  implements CoreController.ParsedResponse {
	
    private final PushNotificationCtrl pushCtrl;
    private final boolean enabled;
    private final CoreController.ParsedResponse callback;

    public PushToggleResponseListener(PushNotificationCtrl pushCtrl,
                                      boolean enabled,
                                      CoreController.ParsedResponse callback) {

        this.pushCtrl = pushCtrl;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void onError(String errorString) {
        callback.onError(errorString);
    }

    @Override
    public void onSuccess(Object response) {
        String token = pushCtrl.getToken();
        // The controller's token is read here, before the Firebase request starts, and is passed
        // along unchanged.
        NotificationPreference globalPreference = pushCtrl.notificationPreferences.get("global");

        // Updates the global preference
        if (globalPreference != null) {
            // Disabled is the inverse of enabled. If no global entry is loaded, nothing local
            // changes, but the token request still runs.
            globalPreference.setDisabled(!enabled);
        }

        // Requests the current Firebase token and continues in the listener.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new BlockHomeLatestFinishListener(enabled, pushCtrl, callback, token));
    }
}
