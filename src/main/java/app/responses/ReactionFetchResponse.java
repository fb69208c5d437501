/*
 * First step of reaction loading. When an earlier call succeeds, it requests the reaction for the
 * stored feed with the controller's token. The reply goes to a LikeActionResponse in mode 0 with
 * this object as target; that response sets the reaction on feed and reports back through
 * callback. Errors from the earlier step are wrapped for the listener.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

public final class ReactionFetchResponse implements CoreController.ParsedResponse
{
  public final FeedCtrl             ctrl;
  public final FeedModel            feed;
  public final CoreResponseListener callback;

  public ReactionFetchResponse(FeedCtrl              ctrl,
                               FeedModel             feed,
                               CoreResponseListener  callback)
  {
    this.ctrl     = ctrl;
    this.feed     = feed;
    this.callback = callback;
  }

  @Override public void onError(String error)
  {
    // The listener takes a VolleyError, so the message string is wrapped in one.
    this.callback.onError(new VolleyError(error));
  }

  @Override public void onSuccess(Object response)
  {
    ((APICtrl) FeedCtrl.getRest(this.ctrl)).getReaction(this.ctrl.getToken(),
                                                        this.feed.getId(),
                                                        new LikeActionResponse(this, 0));
  }
}
