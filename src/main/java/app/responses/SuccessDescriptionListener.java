/*
 * Wraps another CoreResponseListener and turns a reply's "success" and "description" fields into
 * its onSuccess or onError calls. In mode 0, a reply whose success is not true produces no call at
 * all. In any other mode it becomes an error carrying the description. Network errors are
 * forwarded unchanged in every mode.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SuccessDescriptionListener extends CoreResponseListener {
	/**
	 * Only 0 is treated specially; every other value behaves the same.
	 */
	private final int mode;
	private final CoreResponseListener listener;

	public SuccessDescriptionListener(CoreResponseListener listener, int mode) {
		this.mode = mode;
		this.listener = listener;
	}

	public void handleResponse(JSONObject jsonResponse) throws JSONException {
		switch (mode) {
			// optBoolean without a default treats a missing "success" key as false.
			case 0:
				// failures are ignored in this mode
				if (jsonResponse.optBoolean("success"))
					listener.onSuccess(jsonResponse.optString("description", ""));
				break;
			default:
				if (jsonResponse.optBoolean("success")) {
					listener.onSuccess(jsonResponse.optString("description", ""));
				} else {
					// Wrapping the description in a VolleyError lets the wrapped listener receive
					// reply failures and network failures through the same onError.
					listener.onError(new VolleyError(jsonResponse.optString("description", "")));
				}
				break;
		}
	}

	@Override
	public void onError(VolleyError error) {
		switch (mode) {
			case 0:
				listener.onError(error);
				break;
			default:
				listener.onError(error);
		}
	}

	@Override
	public void onSuccess(Object response) throws JSONException {
		switch (mode) {
			case 0:
				handleResponse((JSONObject) response);
				break;
			default:
				handleResponse((JSONObject) response);
		}
	}
}
