/*
 * Parses the reply's "objects" array into Channel objects, each bound to the same fixed shared API
 * base URL, and passes the list to callback. There is no parent channel to take the URL from,
 * unlike ChannelBaseUrlListener.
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

public final class ChannelListListener extends CoreDefaultErrorResponseListener {
	public final CoreController.ParsedResponse callback;

	public ChannelListListener(CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback) {
		super(errorCallback);
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		JSONObject json = (JSONObject) response;
		// A missing "objects" key makes getJSONArray throw JSONException before callback is
		// called.
		JSONArray jsonArray = json.getJSONArray("objects");
		List<Channel> channels = new ArrayList<>();

		for (int i = 0; i < jsonArray.length(); i++) {
			Channel c = new Channel("https://www.news-portal.example/~shared/do/api/mobile-app/", jsonArray.getJSONObject(i), false);
			channels.add(c);
		}

		callback.onSuccess(channels);
	}
}
