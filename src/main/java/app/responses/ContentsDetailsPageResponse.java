/*
 * Builds one page model from the reply object and the stored base URL, then hands it to the
 * success callback. The error callback goes to the base listener through the superclass
 * constructor.
 */
package app.responses;

import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Wraps the response object in a ContentsDetailsPage tagged with baseUrl.
 */
public final class ContentsDetailsPageResponse extends CoreDefaultErrorResponseListener
{
  public final CoreController.ParsedResponse callback;
  public final String                        baseUrl;

  public ContentsDetailsPageResponse(CoreController.ParsedResponse errorCallback,
                                     CoreController.ParsedResponse callback,
                                     String                        baseUrl)
  {
    super(errorCallback);
    this.callback  = callback;
    this.baseUrl   = baseUrl;
  }

  @Override public void onSuccess(Object response)
  {
    // The reply must already be a JSONObject; any other non-null type fails the cast with
    // ClassCastException.
    ContentsDetailsPage detailPage = new ContentsDetailsPage(this.baseUrl, (JSONObject) response);
    this.callback.onSuccess(detailPage);
  }
}
