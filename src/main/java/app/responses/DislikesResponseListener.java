/*
 * Reads Dislike entries from the "response" array of a JSON object reply. It builds one model per
 * element in order and delivers the list to the success callback.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DislikesResponseListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse callback;

    public DislikesResponseListener(CoreController.ParsedResponse errorCallback,
                                    CoreController.ParsedResponse callback) {

        super(errorCallback);
        this.callback = callback;
    }    
    
    @Override
    public void onSuccess(Object response) throws JSONException {

        JSONObject jsonResponse = (JSONObject) response;
        List<Dislike> list = new ArrayList<>();

        // If "response" is absent or is not an array, getJSONArray throws JSONException. The
        // callback is then skipped.
        JSONArray responseArray = jsonResponse.getJSONArray("response");
        for(int i = 0; i < responseArray.length(); i ++){
            list.add(new Dislike(responseArray.getJSONObject(i)));
        }

        callback.onSuccess(list);
    }
}
