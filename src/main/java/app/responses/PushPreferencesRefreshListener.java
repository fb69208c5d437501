/*
 * Chains a preferences reload after a preceding call. On success it discards the response and asks
 * the push controller to fetch notification preferences with its current token, passing the same
 * callback on. Errors pass straight through.
 */
package app.responses;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;

public final class PushPreferencesRefreshListener  implements CoreController.ParsedResponse {
	
    private final PushNotificationCtrl pushCtrl;
    private final CoreController.ParsedResponse callback;

    public PushPreferencesRefreshListener(PushNotificationCtrl pushCtrl, CoreController.ParsedResponse callback) {
        this.pushCtrl = pushCtrl;
        this.callback = callback;
    }

    @Override
    public void onError(String errorString) {
        callback.onError(errorString);
    }

    @Override
    public void onSuccess(Object response) {

        String token = pushCtrl.getToken();
        pushCtrl.fetchNotificationPreferences(token, callback);

    }
}
