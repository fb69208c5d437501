/*
 * Turns a reply whose top level is a JSON array into a list of Dislike models, keeping element
 * order, and delivers it to the success callback.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class FollowPrefsResponseListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse callback;

    public FollowPrefsResponseListener(CoreController.ParsedResponse errorCallback,
                                       CoreController.ParsedResponse callback) {
        super(errorCallback);
        this.callback = callback;
    }    
    
    @Override
    public void onSuccess(Object response) throws JSONException {
    	// The reply must be a JSONArray. A reply wrapped in an object would fail this cast with
    	// ClassCastException.
    	JSONArray jsonResponse = (JSONArray) response;
        List<Dislike> list = new ArrayList<>();

        for(int i = 0; i < jsonResponse.length(); i ++){
            list.add(new Dislike(jsonResponse.getJSONObject(i)));
        }

        callback.onSuccess(list);
    }
}
