/*
 * Replaces the push controller's stored notification preferences with those in the reply's
 * "response" array, keyed by each preference's id. It then signals completion with a null success
 * value. JSON errors are caught here rather than thrown: they are logged and sent to onError as
 * the exception message. Request failures use the inherited default handling.
 */
package app.responses;

import android.util.Log;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PreferencesLoadListener extends CoreDefaultErrorResponseListener {
	
    private final PushNotificationCtrl pushCtrl;
    private final CoreController.ParsedResponse callback;

    public PreferencesLoadListener(PushNotificationCtrl pushCtrl,
                                   CoreController.ParsedResponse errorCallback,
                                   CoreController.ParsedResponse callback) {

        super(errorCallback);

        this.pushCtrl = pushCtrl;
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(Object response) {

    	JSONObject jsonResponse = (JSONObject) response;

        // The clear runs before parsing. A JSONException partway through leaves the map holding
        // only the entries added before it.
        try {

            // On success, clears the stored preferences
            pushCtrl.notificationPreferences.clear();

            // then adds each one of them.
            JSONArray responseArray = jsonResponse.getJSONArray("response");
            for (int i = 0; i < responseArray.length(); i++){
                NotificationPreference notificationPreference =
                        new NotificationPreference(responseArray.getJSONObject(i));
                // Entries are keyed by getId(), so a later entry with a repeated id replaces the
                // earlier one.
                pushCtrl.notificationPreferences.put(notificationPreference.getId(), notificationPreference);
            }

            // Callers read the loaded preferences from pushCtrl.notificationPreferences, not from
            // this callback value.
            callback.onSuccess(null);
        }
        catch (JSONException exception){
            Log.e("PushNotificationCtrl", exception.getLocalizedMessage());
            callback.onError(exception.getLocalizedMessage());
        }
    }
}
