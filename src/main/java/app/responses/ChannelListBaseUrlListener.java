/*
 * Parses the "objects" array of a JSON reply into Channel models and delivers the list to the
 * success callback. Each Channel is built with the given channel's base URL, or a fixed default
 * URL when no channel was given, and with the third constructor flag set to true.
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

public final class ChannelListBaseUrlListener extends CoreDefaultErrorResponseListener {

    private final Channel channel;
    private final CoreController.ParsedResponse callback;

    public ChannelListBaseUrlListener(CoreController.ParsedResponse errorCallback,
                                      Channel channel,
                                      CoreController.ParsedResponse callback) {
        super(errorCallback);
        this.channel = channel;
        this.callback = callback;
    }    
    
    @Override
    public void onSuccess(Object response) throws JSONException {

        JSONArray jsonCTAList = ((JSONObject) response).getJSONArray("objects");
        List<Channel> result = new ArrayList<>();

        // With a null channel the fixed default is used; otherwise every new channel takes the
        // parent's base URL, so all entries of one reply share one base.
        String baseUrl = channel == null ? "https://www.local-portal.example/~shared/do/api/mobile-app/" : channel.getBaseUrl();
        // An empty array gives an empty list, which is still delivered.
        for(int i = 0; i < jsonCTAList.length(); i++){
            result.add(new Channel(baseUrl, jsonCTAList.getJSONObject(i), true));
        }

        callback.onSuccess(result);
    }
}
