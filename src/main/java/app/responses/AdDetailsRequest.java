/*
 * Chains an ad-details fetch after an earlier asynchronous step. The earlier step's success value
 * arrives in onSuccess as a String advertising id. This object then issues the ad-details call
 * through the controller's REST helper with the stored page, item and channel values, the
 * controller's token and cookies, and the session's getDmp value for the controller's context. An
 * AdListResponse parses the reply and reads the controller and final callback back from this
 * object. Errors from the earlier step go straight to the final callback without a second request.
 */
package app.responses;

import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

public final class AdDetailsRequest implements CoreController.ParsedResponse
{
  public final AdCtrl                        ctrl;
  public final String                        url;
  public final String                        pageType;
  public final String                        itemType;
  public final String                        itemId;
  public final String                        channelId;

  /**
   * Final receiver for both outcomes; AdListResponse reaches it through this field once the ad
   * list is parsed.
   */
  public final CoreController.ParsedResponse callback;
  public final QualeBexSession               session;

  public AdDetailsRequest(AdCtrl                        ctrl,
                          String                        url,
                          String                        pageType,
                          String                        itemType,
                          String                        itemId,
                          String                        channelId,
                          CoreController.ParsedResponse callback,
                          QualeBexSession               session)
  {
    this.ctrl      = ctrl;
    this.url       = url;
    this.pageType  = pageType;
    this.itemType  = itemType;
    this.itemId    = itemId;
    this.channelId = channelId;
    this.callback  = callback;
    this.session   = session;
  }

  @Override public void onError(String error) { this.callback.onError(error); }

  /**
   * The token and cookies are read when this method runs, not when the object was built, so they
   * reflect the controller's state after the earlier step finished.
   */
  @Override public void onSuccess(Object result)
  {
    // The preceding call's result must be a String. It is forwarded as the advertisingId argument.
    String advertisingId = (String) result;
    ((APICtrl) AdCtrl.getRest(this.ctrl)).getAdDetails(this.url,
                                                       this.pageType,
                                                       this.itemType,
                                                       this.itemId,
                                                       this.channelId,
                                                       advertisingId,
                                                       this.ctrl.getToken(),
                                                       this.ctrl.cookiesManager.getCookies(),
                                                       new AdListResponse(this, this.callback),
                                                       session.getDmp(ctrl.context));
  }
}
