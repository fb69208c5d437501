package app.responses;

import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Wraps the response object in a FiltersGroup.
 */
public final class FiltersGroupResponse extends CoreDefaultErrorResponseListener
{
  public final CoreController.ParsedResponse callback;

  public FiltersGroupResponse(CoreController.ParsedResponse errorCallback,
                              CoreController.ParsedResponse callback)
  {
    super(errorCallback);
    this.callback = callback;
  }

  @Override public void onSuccess(Object response)
  {
    // The response must be a JSONObject, or the cast throws.
    FiltersGroup filtersGroup = new FiltersGroup((JSONObject) response);
    this.callback.onSuccess(filtersGroup);
  }
}
