/*
 * Passes the description of a reply to the callback on success; on failure, it runs the parent's
 * error handling and then sends the callback a readable message built with the comments
 * controller's view.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class DescriptionFallbackListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;
    public final CommentsCtrl commentsCtrl;

    public DescriptionFallbackListener(CommentsCtrl commentsCtrl, CoreController.ParsedResponse errorResponseListener, CoreController.ParsedResponse callback) {
        super(errorResponseListener);
        this.commentsCtrl = commentsCtrl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject result = (JSONObject) response;
        // With no description in the reply, the callback receives OK.
        String message = result.optString("description", "OK");
        callback.onSuccess(message);
    }

    @Override
    public void onError(VolleyError error) {
        // super.onError runs first. When Volley gives no message, error_loading from the comments
        // view's context is sent instead, so that view must exist when the error arrives.
        super.onError(error);
        String details = error.getMessage() == null ? commentsCtrl.getView().getContext().getString(R.string.error_loading) : error.getMessage();
        callback.onError(details);
    }
}
