/*
 * Turns a successful reply into a ContentBody made from the url given at construction and the
 * reply's JSON object, then hands it to callback. Errors use the superclass path to errorCallback,
 * so callback gets only successes.
 */
package app.responses;

import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Builds the ContentBody of the article read from url. Errors go to errorCallback through the
 * superclass.
 */
public final class ContentBodyCallback extends CoreDefaultErrorResponseListener
{
  public final CoreController.ParsedResponse callback;
  public final String                        url;

  public ContentBodyCallback(CoreController.ParsedResponse errorCallback,
                             CoreController.ParsedResponse callback,
                             String                        url)
  {
    super(errorCallback);
    this.callback = callback;
    this.url      = url;
  }

  @Override public void onSuccess(Object response)
  {
    // The cast expects a JSONObject body; any other type throws ClassCastException before callback
    // runs.
    this.callback.onSuccess(new ContentBody(this.url, (JSONObject) response));
  }
}
