package it.qualebex.network.rest;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import it.qualebex.network.CoreController;

/**
 * A listener whose errors go to a ParsedResponse as text: the error's message, else the
 * "description" of the error reply, else its HTTP status.
 */
public abstract class CoreDefaultErrorResponseListener<T> extends CoreResponseListener<T> {

	private final CoreController.ParsedResponse errorListener;

	public CoreDefaultErrorResponseListener(CoreController.ParsedResponse errorListener) {
		this.errorListener = errorListener;
	}

	@Override
	public void onError(VolleyError error) {
		errorListener.onError(message(error));
	}

	private static String message(VolleyError error) {
		if (error.getMessage() != null) {
			return error.getMessage();
		}
		if (error.networkResponse != null) {
			String body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
			String description = null;
			try {
				description = new JSONObject(body).optString("description", null);
			} catch (JSONException ignored) {
			}
			return description != null ? description : "HTTP " + error.networkResponse.statusCode;
		}
		return error.getClass().getSimpleName();
	}
}
