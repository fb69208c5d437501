/*
 * Parses each object in the reply's "response" array into a CityApp and hands the whole list, in
 * array order, to callback. errorCallback is passed to the superclass constructor.
 */
package app.responses;

import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityAppListListener extends CoreDefaultErrorResponseListener {
	public final CoreController.ParsedResponse callback;

	public CityAppListListener(CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback) {
		super(errorCallback);
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		JSONObject json = (JSONObject) response;
		List<CityApp> cities = new ArrayList<>();
		JSONArray jsonArray = json.getJSONArray("response");
		for (int i = 0; i < jsonArray.length(); i++) {
			// getJSONObject throws JSONException if an entry is not an object, which aborts the
			// whole list rather than skipping that entry.
			cities.add(new CityApp(jsonArray.getJSONObject(i)));
		}
		callback.onSuccess(cities);
	}
}
