/*
 * Parses an ad-details reply into a list of AdResponse objects and passes it to the request's
 * callback. The reply's cookies are stored first, then the body text is read as a JSON array. An
 * unparsable body is logged and reported as an error.
 */
package app.responses;

import android.util.Log;

import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class AdListResponse extends CoreDefaultErrorResponseListener
{
  public final AdDetailsRequest request;

  public AdListResponse(AdDetailsRequest              request,
                        CoreController.ParsedResponse callback)
  {
    // The callback is handed to the base listener; onSuccess reaches the callback through the
    // request instead.
    super(callback);
    this.request  = request;
  }

  @Override public void onSuccess(Object result)
  {
    String response = (String) result;
    AdCtrl ctrl                            = this.request.ctrl;
    CoreController.ParsedResponse callback = this.request.callback;

    // Cookies are saved before parsing, so a reply whose body is not a valid JSON array still
    // updates the cookie store.
    ctrl.cookiesManager.saveCookies(getResultHeaders());
    try {
      JSONArray resp = new JSONArray(response);
      ArrayList<AdResponse> adResponses  = new ArrayList<>();
      for (int i = 0; i < resp.length(); i++) {
        // A bad element is logged and dropped, so five ads with one malformed entry give a list of
        // four.
        try {
          adResponses.add(new AdResponse(resp.getJSONObject(i)));
        }
        catch (JSONException e) {
          Log.d("AD_CTRL", "skipping malformed ad ...");
        }
      }
      callback.onSuccess(adResponses);
    }
    catch (JSONException e) {
      Log.e("AdCtrl", e.getLocalizedMessage());
      callback.onError(e.getLocalizedMessage());
    }
  }
}
