/*
 * Finishes a sign-in by adding the sign-in token and the SignInCheckListener's type to the
 * user-data "response" object. It builds a UserModel from that object and passes it to that
 * listener's outer listener. Request errors become the generic server error string.
 */
package f7;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
* Controllo i dati dell'utente
* loggato/registrato
*
* */
public final class SignInUserDataListener extends CoreResponseListener {

	public final SignInCheckListener signIn;

	public SignInUserDataListener(SignInCheckListener signIn) {
		this.signIn = signIn;
	}

	@Override
	public void onSuccess(Object response) {
		JSONObject rspData = ((JSONObject) response).optJSONObject("response");
		// Without a "response" object neither callback runs.
		if (rspData != null) {
			try {
				// models[0] was set by SignInCheckListener before it started this request.
				rspData.put("token", signIn.models[0].getToken());
				rspData.put("type", signIn.type);
			} catch (JSONException e) {
				Log.d(SignInUserDataListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
			}

			UserModel user = new UserModel(rspData);
			signIn.listener.onSuccess(user);
		}
	}

	@Override
	public void onError(VolleyError error) {
		// default error message
		String errorMessage = signIn.controller.getView().getContext().getString(R.string.server_error);
		signIn.listener.onError(errorMessage);
	}
}
