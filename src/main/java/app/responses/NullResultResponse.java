/*
 * Ignores the reply body and signals completion by calling the success callback with null; the
 * error callback is handed to the base listener.
 */
package app.responses;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

public final class NullResultResponse extends CoreDefaultErrorResponseListener
{
  public final CoreController.ParsedResponse callback;

  public NullResultResponse(CoreController.ParsedResponse errorCallback,
                            CoreController.ParsedResponse callback)
  {
    super(errorCallback);
    this.callback = callback;
  }

  @Override public void onSuccess(Object response)
  {
    callback.onSuccess(null);
  }
}
