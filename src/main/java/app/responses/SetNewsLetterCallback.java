package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

/**
 * Reports the outcome of a newsletter change to callback as the server's description.
 */
public final class SetNewsLetterCallback extends CoreResponseListener
{
  public final PushNotificationCtrl          ctrl;
  public final CoreController.ParsedResponse callback;

  public SetNewsLetterCallback(PushNotificationCtrl          ctrl,
                               CoreController.ParsedResponse callback)
  {
    this.ctrl = ctrl;
    this.callback = callback;
  }

  @Override public void onError(VolleyError error)
  {
    // A message-less VolleyError falls back to R.string.error_saving.
    String err = error.getMessage();
    this.callback.onError((err != null)
               ? error.getMessage()
               : this.ctrl.getView().getContext().getString(R.string.error_saving));
  }

  @Override public void onSuccess(Object result)
  {
    JSONObject response = (JSONObject) result;
    // A missing "description" yields an empty message on both paths.
    String message = response.optString("description");
    if (response.optBoolean("success")) {
      this.callback.onSuccess(message);
    }
    else {
      this.callback.onError(message);
    }
  }
}
