/*
 * Forwards a comment action's result to the callback: the reply's description on success, or a
 * readable error text after the parent's own error handling.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class StatusMessageListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;
    public final CommentsCtrl commentsCtrl;

    public StatusMessageListener(CommentsCtrl commentsCtrl, CoreController.ParsedResponse errorResponseListener, CoreController.ParsedResponse callback) {
        super(errorResponseListener);
        this.commentsCtrl = commentsCtrl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject result = (JSONObject) response;
        // Replies without a description report OK.
        String message = result.optString("description", "OK");
        callback.onSuccess(message);
    }

    @Override
    public void onError(VolleyError error) {
        // The parent class handles the error before the callback does. A null Volley message
        // becomes the error_loading string from the comments view's context.
        super.onError(error);
        String details = error.getMessage() == null ? commentsCtrl.getView().getContext().getString(R.string.error_loading) : error.getMessage();
        callback.onError(details);
    }
}
