/*
 * Converts the response array of a notifications reply into Notification objects and passes the
 * list to the callback. Failures are left to the inherited error handling, using the error
 * listener given to the constructor.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationListResponseListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;

    public NotificationListResponseListener(CoreController.ParsedResponse errorResponseListener, CoreController.ParsedResponse callback) {
        super(errorResponseListener);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        final JSONObject data = (JSONObject) response;
        List<Notification> notifications = new ArrayList<>();
        // No success flag is checked. A missing response array throws JSONException, and no
        // callback fires. An empty array gives an empty list.
        final JSONArray jsonArray = data.getJSONArray("response");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonItem = jsonArray.getJSONObject(i);
            Notification notification = new Notification(jsonItem);
            notifications.add(notification);
        }
        callback.onSuccess(notifications);
    }
}
