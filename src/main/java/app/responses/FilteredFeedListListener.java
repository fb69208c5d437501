/*
 * Keeps the reply's "response" entries whose "subscribed" flag is false or missing, wraps them as
 * FeedModel objects and hands them to callback when "success" is true. Otherwise callback.onError
 * gets the "description" text, or an empty string. The filtering is the same as in
 * FeedListListener.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilteredFeedListListener extends CoreResponseListener {
	public final FeedCtrl feedCtrl;
	public final CoreController.ParsedResponse callback;

	public FilteredFeedListListener(FeedCtrl feedCtrl, CoreController.ParsedResponse callback) {
		this.feedCtrl = feedCtrl;
		this.callback = callback;
	}

	@Override
	public final void onError(VolleyError error) {
		String message = error.getMessage();
		// The error_loading string from feedCtrl's view context replaces a null Volley message.
		callback.onError(message != null ? error.getMessage() : feedCtrl.getView().getContext().getString(R.string.error_loading));
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		JSONObject json = (JSONObject) response;
		boolean success = json.optBoolean("success");
		if (success) {
			List<FeedModel> contents = new ArrayList<>();
			JSONArray jsonArray = json.getJSONArray("response");
			for (int i = 0; i < jsonArray.length(); i++) {
				// For example, entries whose "subscribed" is true, false and absent give a list of
				// two models, built from the second and third entries.
				if (!jsonArray.getJSONObject(i).optBoolean("subscribed")) {
					contents.add(new FeedModel(jsonArray.getJSONObject(i)));
				}
			}
			callback.onSuccess(contents);
		} else {
			callback.onError(json.optString("description", ""));
		}
	}
}
