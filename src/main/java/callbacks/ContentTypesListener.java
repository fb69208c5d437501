package callbacks;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.ContentController;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "response" array into the content types the user can create.
 */
public final class ContentTypesListener extends CoreDefaultErrorResponseListener {

	public final ContentController controller;
	public final CoreController.ParsedResponse callback;

	public ContentTypesListener(ContentController controller, CoreController.ParsedResponse errorListener, CoreController.ParsedResponse callback) {
		super(errorListener);
		this.controller = controller;
		this.callback = callback;
	}

	/**
	 * Errors go to callback only; error_loading is used when the error has no message.
	 */
	@Override
	public void onError(VolleyError error) {
		String message = error.getMessage();
		callback.onError(message != null ? message : controller.getView().getContext().getString(R.string.error_loading));
	}

	@Override
	public void onSuccess(Object response) throws JSONException {
		JSONObject json = (JSONObject) response;
		if (json.optBoolean("success")) {
			ArrayList<ContentTypeCategoryModel> types = new ArrayList<>();
			// A missing "response" array throws JSONException, and no callback runs.
			JSONArray array = json.getJSONArray("response");
			for (int i = 0; i < array.length(); i++) {
				types.add(new ContentTypeCategoryModel(array.getJSONObject(i)));
			}
			callback.onSuccess(types);
		} else {
			callback.onError(json.optString("description", ""));
		}
	}
}
