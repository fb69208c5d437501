/*
 * Wraps every element of the reply's "response" array as a Dislike, with no filtering, and passes
 * the list to the success callback. The error callback is handed to the base listener.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DislikeListResponse extends CoreDefaultErrorResponseListener
{
  public final CoreController.ParsedResponse callback;

  public DislikeListResponse(CoreController.ParsedResponse errorCallback,
                             CoreController.ParsedResponse callback)
  {
    super(errorCallback);
    this.callback = callback;
  }

  @Override public void onSuccess(Object response) throws JSONException
  {
    ArrayList<Dislike> list = new ArrayList<>();
    // A missing "response" array throws JSONException out of onSuccess, so the success callback is
    // not reached.
    JSONArray array = ((JSONObject) response).getJSONArray("response");
    for (int i = 0; i < array.length(); i++) {
      list.add(new Dislike(array.getJSONObject(i)));
    }
    this.callback.onSuccess(list);
  }
}
