/*
 * Turns the "objects" array of a JSON reply into Channel models and passes the list to the success
 * callback. Every Channel is built with the same fixed base address and a false flag. The error
 * callback is given to the base listener.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListResponse extends CoreDefaultErrorResponseListener
{
  public final CoreController.ParsedResponse callback;

  public ChannelListResponse(CoreController.ParsedResponse errorCallback,
                             CoreController.ParsedResponse callback)
  {
    super(errorCallback);
    this.callback = callback;
  }

  @Override public void onSuccess(Object response) throws JSONException
  {
    // getJSONArray throws JSONException when "objects" is missing, so no partial list is
    // delivered; an empty array yields an empty list.
    JSONArray array    = ((JSONObject) response).getJSONArray("objects");
    ArrayList<Channel> list = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      list.add(new Channel("https://www.localnews.example/~shared/do/api/mobile-app/", array.getJSONObject(i), false));
    }
    this.callback.onSuccess(list);
  }
}
