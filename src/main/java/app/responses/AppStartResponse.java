/*
 * Reads the start reply text as a JSON object and routes it by its success, code and severity
 * fields. With success true, an unsupported-version code or a warning severity sends the raw text
 * to the request's error callback, and code OK sends it to the success callback. A reply not
 * marked success shows a retry toast.
 */
package app.responses;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppStartResponse extends CoreDefaultErrorResponseListener
{
  public final AppStartRequest request;

  public AppStartResponse(AppStartRequest               request,
                          CoreController.ParsedResponse callback)
  {
    super(callback);
    this.request  = request;
  }

  /**
   * optString yields an empty string for a missing key, so a reply without "success" takes the
   * toast branch; text that is not a JSON object throws JSONException out of this method.
   */
  @Override public void onSuccess(Object result) throws JSONException
  {
    String     response     = (String) result;
    JSONObject jsonResponse = new JSONObject(response);
    String     success      = jsonResponse.optString("success");
    String     code         = jsonResponse.optString("code");
    String     severity     = jsonResponse.optString("severty");
    if (success.equalsIgnoreCase("true")) {
      // API Request Success
      if (code.equalsIgnoreCase("UNSUPPORTED_VERSION") || severity.equalsIgnoreCase("WARNING")) {
        this.request.callback.onError(response);
      }
      else if (code.equalsIgnoreCase("OK")) {
        this.request.callback.onSuccess(response);
      }
    }
    else {
      com.flurry.android.ToastHelper.show(this.request.ctrl.getView().getContext(),
                                            R.string.all_failed_try_again_msg,
                                            this.request.ctrl.getView().getContext(),
                                            Toast.LENGTH_LONG);
    }
  }
}
