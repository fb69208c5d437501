/*
 * Discards both outcomes, for callers that need a callback but ignore the result.
 */
package app.responses;

import it.qualebex.network.CoreController;

public final class EmptyResponse implements CoreController.ParsedResponse
{
  @Override public void onError(String error) {}

  @Override public void onSuccess(Object response) {}
}
