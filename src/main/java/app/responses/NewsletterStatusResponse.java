/*
 * Reads the newsletter subscription flag from a JSON reply and passes it to the callback as a
 * Boolean. Network errors and replies not marked success become error messages.
 */
package app.responses;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class NewsletterStatusResponse extends CoreResponseListener
{
  public final PushNotificationCtrl          ctrl;
  public final CoreController.ParsedResponse callback;

  public NewsletterStatusResponse(PushNotificationCtrl          ctrl,
                                  CoreController.ParsedResponse callback)
  {
    this.ctrl = ctrl;
    this.callback = callback;
  }

  @Override public void onError(VolleyError error)
  {
    // Falls back to the view's localized loading-error string when the error has no message.
    String err = error.getMessage();
    this.callback.onError((err != null)
               ? error.getMessage()
               : this.ctrl.getView().getContext().getString(R.string.error_loading));
  }

  @Override public void onSuccess(Object result)
  {
    JSONObject response = (JSONObject) result;
    Log.d("PushNotificationCtrl", response.toString());
    boolean success = response.optBoolean("success");
    if (success) {
      JSONObject object = response.optJSONObject("response");
      if (object != null) {
        // optBoolean gives false when "newsletter" is missing, so such a reply reports not
        // subscribed.
        boolean isSubscribed = object.optBoolean("newsletter");
        this.callback.onSuccess(isSubscribed);
      }
    }
    else {
      // optString returns an empty string when the description is missing, so the callback may get
      // empty text.
      String message = response.optString("description");
      this.callback.onError(message);
    }
  }
}
