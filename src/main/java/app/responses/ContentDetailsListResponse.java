/*
 * Builds a ContentDetails for every element of the reply's "objects" array, using the base URL
 * given at construction. The finished list goes to the success callback. The error callback is
 * handed to the base listener; only success is handled here.
 */
package app.responses;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentDetailsListResponse extends CoreDefaultErrorResponseListener
{
  public final String                        baseUrl;
  public final CoreController.ParsedResponse callback;

  public ContentDetailsListResponse(CoreController.ParsedResponse errorCallback,
                                    CoreController.ParsedResponse callback,
                                    String                        baseUrl)
  {
    super(errorCallback);
    this.baseUrl     = baseUrl;
    this.callback    = callback;
  }

  @Override public void onSuccess(Object response) throws JSONException
  {
    // A missing "objects" key or an element that is not an object throws JSONException, so the
    // success callback is not reached from this method.
    JSONArray arr = ((JSONObject) response).getJSONArray("objects");
    ArrayList<ContentDetails> reslist = new ArrayList<>();
    for (int i = 0; i < arr.length(); i++) {
      reslist.add(new ContentDetails(baseUrl, arr.getJSONObject(i)));
    }
    this.callback.onSuccess(reslist);
  }
}
