/*
 * Turns a user-data reply into a UserModel for a known session. The token and type given at
 * construction are added to the "response" object before the model is built and passed to the
 * wrapped listener. Errors go to that listener as the same VolleyError.
 */
package f7;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenSessionListener extends CoreResponseListener {

	public final CoreResponseListener listener;
	public final String token;
	public final String type;

	public TokenSessionListener(String token, String type, CoreResponseListener listener) {
		this.token = token;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response) throws JSONException {
		JSONObject rspData = ((JSONObject) response).optJSONObject("response");
		// Without a "response" object the wrapped listener is not called.
		if (rspData != null) {
			try {
				rspData.put("token", this.token);
				rspData.put("type", this.type);
			} catch (JSONException e) {
				Log.d(TokenSessionListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
			}

			UserModel user = new UserModel(rspData);
			listener.onSuccess(user);
		}
	}

	@Override
	public void onError(VolleyError error) {
		listener.onError(error);
	}
}
