/*
 * Runs after an earlier step and asks the controller to disable notifications, passing the same
 * final callback on; the earlier result is ignored and its errors are forwarded unchanged.
 */
package app.responses;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;

public final class NotificationDisableResponse implements CoreController.ParsedResponse
{
  public final PushNotificationCtrl          ctrl;
  public final CoreController.ParsedResponse callback;

  public NotificationDisableResponse(PushNotificationCtrl          ctrl,
                                     CoreController.ParsedResponse callback)
  {
    this.ctrl = ctrl;
    this.callback = callback;
  }

  @Override public void onError(String error)
  {
    this.callback.onError(error);
  }

  @Override public void onSuccess(Object response)
  {
    // The token is read from the controller only now, after the earlier step has finished.
    this.ctrl.disableNotifications(this.ctrl.getToken(), this.callback);
  }
}
