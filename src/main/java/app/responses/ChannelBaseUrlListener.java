/*
 * Builds one Channel for each entry of the reply's "objects" array and delivers the list to
 * callback. Every built channel gets the same base URL: the one from the channel given at
 * construction, or a fixed shared API URL when that channel is null.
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

public final class ChannelBaseUrlListener extends CoreDefaultErrorResponseListener {
	/**
	 * This is the parent whose base URL is copied to each child, and it may be null.
	 */
	public final Channel channel;
	public final CoreController.ParsedResponse callback;

	public ChannelBaseUrlListener(CoreController.ParsedResponse errorCallback, Channel channel, CoreController.ParsedResponse callback) {
		super(errorCallback);
		this.channel = channel;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		JSONObject json = (JSONObject) response;
		JSONArray jsonArray = json.getJSONArray("objects");
		List<Channel> channels = new ArrayList<>();
		String url = channel == null ? "https://www.news-portal.example/~shared/do/api/mobile-app/" : channel.getBaseUrl();

		for (int i = 0; i < jsonArray.length(); i++) {
			Channel c = new Channel(url, jsonArray.getJSONObject(i), false);
			channels.add(c);
		}

		// An empty "objects" array still reaches callback, as an empty list.
		callback.onSuccess(channels);
	}
}
