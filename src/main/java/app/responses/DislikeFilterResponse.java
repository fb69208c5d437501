/*
 * Keeps only those entries of the reply's "response" array whose nested data type matches the
 * filter type given at construction. Each kept entry is wrapped as a Dislike, and the list goes to
 * the success callback. The error callback is handed to the base listener.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DislikeFilterResponse extends CoreDefaultErrorResponseListener
{
  public final String                        type;
  public final CoreController.ParsedResponse callback;

  public DislikeFilterResponse(CoreController.ParsedResponse errorCallback,
                               String                        type,
                               CoreController.ParsedResponse callback)
  {
    super(errorCallback);
    this.type     = type;
    this.callback = callback;
  }

  @Override public void onSuccess(Object response) throws JSONException
  {
    ArrayList<Dislike> list  = new ArrayList<>();
    JSONArray          array = ((JSONObject) response).getJSONArray("response");

    for (int i = 0; i < array.length(); i++) {
      // Entries without a "data" object are skipped; types compare ignoring case, so "Channel"
      // data matches a "channel" filter.
      JSONObject typeObject = array.getJSONObject(i).optJSONObject("data");
      if (typeObject != null) {
        String type = typeObject.optString("type", "");
        // An empty or missing type is never kept, even when the filter itself is empty.
        if ((!type.isEmpty() && type.equalsIgnoreCase(this.type))) {
          list.add(new Dislike(array.getJSONObject(i)));
        }
        // Data of type `channels` also matches a `channel` filter
        if (!type.isEmpty() && type.equalsIgnoreCase("channels")
            && this.type.equalsIgnoreCase("channel"))
        {
          // With filter "channel", an entry typed "channels" passes only this second test, so it
          // is added once.
          list.add(new Dislike(array.getJSONObject(i)));
        }
      }
    }
    this.callback.onSuccess(list);
  }
}
