/*
 * Handles a feed-list reply as a plain response listener. Network errors become a message string
 * for the callback. A successful JSON reply is filtered to entries whose type name fits the
 * requested feed type, and each is wrapped as a FeedModel. A reply not marked success is reported
 * through onError with its description.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedListResponse extends CoreResponseListener
{
  public final FeedCtrl                      ctrl;
  public final String                        feedType;
  public final CoreController.ParsedResponse callback;

  public FeedListResponse(FeedCtrl                       ctrl,
                          String                         feedType,
                          CoreController.ParsedResponse  callback)
  {
    super();
    this.ctrl = ctrl;
    this.feedType = feedType;
    this.callback = callback;
  }

  @Override public void onError(VolleyError error)
  {
    // When the error has no message, the view's localized server-error string is sent, so the
    // callback gets readable text instead of null.
    String err = error.getMessage();
    this.callback.onError((err != null)
               ? error.getMessage()
               : this.ctrl.getView().getContext().getString(R.string.server_error));
  }

  @Override public void onSuccess(Object result) throws JSONException
  {
    JSONObject response = (JSONObject) result;
    // optBoolean returns false when "success" is missing, which sends the reply to the error
    // branch with an empty description.
    boolean success = response.optBoolean("success");
    if (success) {
      ArrayList list = new ArrayList<>();
      JSONArray array = response.getJSONArray("response");
      for (int i = 0; i < array.length(); i++) {
        // Entries without a "type" object are skipped.
        JSONObject typeObject = array.getJSONObject(i).optJSONObject("type");
        if (typeObject != null) {
          String type = typeObject.optString("name", "");
          // Names compare ignoring case; a zone-type request also keeps area-type entries, so one
          // zone entry and one area entry both come back.
          if ((!type.isEmpty() && type.equalsIgnoreCase(feedType))
              || (feedType.equalsIgnoreCase(FeedModel.getFeedType(FeedModel.FeedType.ZONE))
                              && type.equalsIgnoreCase(FeedModel.getFeedType(FeedModel.FeedType.AREA))))
          {
            list.add(new FeedModel(array.getJSONObject(i)));
          }
        }
      }
      // The list is passed raw; its elements are FeedModel objects.
      this.callback.onSuccess(list);
    }
    else {
      String error = response.optString("description", "");
      this.callback.onError(error);
    }
  }
}
