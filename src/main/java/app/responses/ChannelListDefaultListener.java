/*
 * Parses the "objects" array of a JSON reply into Channel models, each with the same fixed base
 * URL and the constructor flag set to true, and passes the list to the success callback. Request
 * errors use the inherited handling.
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

public final class ChannelListDefaultListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse callback;

    public ChannelListDefaultListener(CoreController.ParsedResponse errorCallback,
                                      CoreController.ParsedResponse callback) {

        super(errorCallback);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {

        JSONArray jsonCTAList = ((JSONObject) response).getJSONArray("objects");
        List<Channel> result = new ArrayList<>();

        // No channel or URL is taken at construction, so the base URL cannot vary between calls. A
        // missing "objects" key throws JSONException before the callback runs.
        for (int i = 0; i < jsonCTAList.length(); i++) {
            result.add(new Channel("https://www.local-portal.example/~shared/do/api/mobile-app/", jsonCTAList.getJSONObject(i),
                    true));
        }

        callback.onSuccess(result);
    }
}
