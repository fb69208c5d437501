/*
 * Parses the "objects" array of a JSON reply into Channel models using a base URL supplied by the
 * caller, with the constructor flag false, and delivers the list to the success callback.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListWithUrlListener extends CoreDefaultErrorResponseListener {

    /**
     * This is applied unchanged to every channel of the reply. No default is substituted when it
     * is null.
     */
    private final String baseUrl;
    private final CoreController.ParsedResponse callback;

    public ChannelListWithUrlListener(CoreController.ParsedResponse errorCallback,
                                      String baseUrl,
                                      CoreController.ParsedResponse callback) {

        super(errorCallback);

        this.baseUrl = baseUrl;
        this.callback = callback;
    }    
    
    @Override
    public void onSuccess(Object response) throws JSONException {
    	
    	JSONArray jsonCTAList = ((JSONObject) response).getJSONArray("objects");
    	List<Channel> result = new ArrayList<>();

        // Entries keep the reply's order. An empty array yields an empty list.
        for(int i = 0; i < jsonCTAList.length(); i++){
            result.add(new Channel(baseUrl, jsonCTAList.getJSONObject(i), false));
        }

        callback.onSuccess(result);
    }
}
