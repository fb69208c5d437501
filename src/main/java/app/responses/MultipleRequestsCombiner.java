/*
 * Runs once a group of requests has finished and folds their results into one list for the
 * callback, shaped by mode. Modes 0, 1 and 2 each give one Boolean per request, in array order,
 * true when that request has a result. Any other mode joins all non-null results, each of which
 * must be a Collection. The success flag is not read, so onSuccess runs even when some request
 * failed.
 */
package app.responses;

import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.Collection;

public final class MultipleRequestsCombiner implements MultipleCoreRequests.MultipleCoreRequestsResponse
{
  public final int                                  mode;
  public final MultipleCoreRequests.CtrlRequest[]   requests;
  public final CoreController.ParsedResponse        callback;

  public MultipleRequestsCombiner(MultipleCoreRequests.CtrlRequest[] requests,
                                  CoreController.ParsedResponse      callback,
                                  int                                mode)
  {
    this.mode     = mode;
    this.requests = requests;
    this.callback = callback;
  }

  @Override public void onAllFinished(boolean success)
  {
    switch(this.mode) {
      case 0:
        ArrayList<Boolean> result0 = new ArrayList<>();
        for (MultipleCoreRequests.CtrlRequest request : this.requests) {
          // Three requests where the second has no result give [true, false, true].
          result0.add(request.getResult() != null);
        }
        this.callback.onSuccess(result0);
        break;
      case 1:
        ArrayList<Boolean> result1 = new ArrayList<>();
        for (MultipleCoreRequests.CtrlRequest request : this.requests) {
          result1.add(request.getResult() != null);
        }
        this.callback.onSuccess(result1);
        break;
      case 2:
        ArrayList<Boolean> result2 = new ArrayList<>();
        for (MultipleCoreRequests.CtrlRequest request : this.requests) {
          result2.add(request.getResult() != null);
        }
        this.callback.onSuccess(result2);
        break;
      default:
        ArrayList<Object> result3 = new ArrayList<>();
        for (MultipleCoreRequests.CtrlRequest request : this.requests) {
          // Results [a, b], null and [c] give [a, b, c]; a non-Collection result throws
          // ClassCastException.
          if (request.getResult() != null) {
            result3.addAll((Collection<?>) request.getResult());
          }
        }
        this.callback.onSuccess(result3);
    }
  }
}
