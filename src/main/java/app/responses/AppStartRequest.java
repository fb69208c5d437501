/*
 * Second step of app start. The result of an earlier call, a String, is sent with the OS version,
 * device id and fixed client values to the start endpoint. AppStartResponse judges the reply.
 * Errors of the earlier step are shown to the user as a long toast and do not reach the callback.
 */
package app.responses;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AppStartCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;

public final class AppStartRequest implements CoreController.ParsedResponse
{
  public final AppStartCtrl                  ctrl;
  public final String                        osVersion;
  public final String                        deviceId;
  public final CoreController.ParsedResponse callback;

  public AppStartRequest(AppStartCtrl                  ctrl,
                         String                        osVersion,
                         String                        deviceId,
                         CoreController.ParsedResponse callback)
  {
    this.ctrl         = ctrl;
    this.osVersion    = osVersion;
    this.deviceId     = deviceId;
    this.callback     = callback;
  }

  /**
   * The callback is not notified on this path; the user only sees the generic retry message.
   */
  @Override public void onError(String error)
  {
    com.flurry.android.ToastHelper.show(this.ctrl.getView().getContext(),
                                          R.string.all_failed_try_again_msg,
                                          this.ctrl.getView().getContext(),
                                          Toast.LENGTH_LONG);
  }

  /**
   * The two fixed literals between the stored values are sent unchanged on every start call.
   */
  @Override public void onSuccess(Object response)
  {
    ((APICtrl) AppStartCtrl.getRest(this.ctrl)).getStart(
        (String) response,
        this.osVersion,
        "7.4",
        this.deviceId,
        "com.example.localnews",
        new AppStartResponse(this, this.callback));
  }
}
