/*
 * Turns a comment-report reply into a message for a ParsedResponse callback: the description text
 * on success, or a readable error text on failure.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class CommentReportListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;
    public final CommentsCtrl commentsCtrl;

    public CommentReportListener(CommentsCtrl commentsCtrl, CoreController.ParsedResponse errorResponseListener, CoreController.ParsedResponse callback) {
        super(errorResponseListener);
        this.commentsCtrl = commentsCtrl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject result = (JSONObject) response;
        // OK stands in when the reply carries no description.
        String message = result.optString("description", "OK");
        callback.onSuccess(message);
    }

    @Override
    public void onError(VolleyError error) {
        // The parent's error handling runs first, and then the callback gets its own message. A
        // null Volley message is replaced by the error_loading string from the comments view's
        // context, so that view must still be reachable.
        super.onError(error);
        String details = error.getMessage() == null ? commentsCtrl.getView().getContext().getString(R.string.error_loading) : error.getMessage();
        callback.onError(details);
    }
}
