package app.responses;

import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

/**
 * First step of the ad chain. It holds the targeting values until the preceding call succeeds,
 * then issues the ad details request.
 */
public final class AdDetailsRequest implements CoreController.ParsedResponse
{
  public final AdCtrl                        ctrl;
  public final String                        siteId;
  public final String                        zoneId;
  public final String                        sectionId;
  public final String                        pageType;
  public final String                        deviceId;

  public final CoreController.ParsedResponse callback;
  public final QualeBexSession               session;

  public AdDetailsRequest(AdCtrl                        ctrl,
                          String                        siteId,
                          String                        zoneId,
                          String                        sectionId,
                          String                        pageType,
                          String                        deviceId,
                          CoreController.ParsedResponse callback,
                          QualeBexSession               session)
  {
    this.ctrl      = ctrl;
    this.siteId    = siteId;
    this.zoneId    = zoneId;
    this.sectionId = sectionId;
    this.pageType  = pageType;
    this.deviceId  = deviceId;
    this.callback  = callback;
    this.session   = session;
  }

  @Override public void onError(String error) { this.callback.onError(error); }

  @Override public void onSuccess(Object result)
  {
    // The preceding call's result must be a String. It is forwarded as the content argument.
    String content = (String) result;
    ((APICtrl) AdCtrl.getRest(this.ctrl)).getAdDetails(this.siteId,
                                                       this.zoneId,
                                                       this.sectionId,
                                                       this.pageType,
                                                       this.deviceId,
                                                       content,
                                                       this.ctrl.getToken(),
                                                       this.ctrl.cookiesManager.getCookies(),
                                                       new AdListResponse(this, this.callback),
                                                       session.getDmp(ctrl.context));
  }
}
