/*
 * Fetches the comment options of one content. On a successful answer, the whole JSON object
 * becomes a CommentsOptions for the callback, together with the base URL and content id kept from
 * construction. Any failure reaches the same callback as a text message.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the CommentsOptions of a content from the response.
 */
public final class CommentsOptionsListener extends CoreDefaultErrorResponseListener {

    public final CommentsCtrl              commentsCtrl;
    public final CoreController.ParsedResponse callback;
    public final String                    baseUrl;
    public final String                    contentId;

    public CommentsOptionsListener(CommentsCtrl commentsCtrl, CoreController.ParsedResponse responseErrorListener, CoreController.ParsedResponse callback, String baseUrl, String contentId) {
        // responseErrorListener goes to the superclass, but onError below is overridden and
        // reports to callback instead.
        super(responseErrorListener);
        this.commentsCtrl = commentsCtrl;
        this.callback = callback;
        this.baseUrl = baseUrl;
        this.contentId = contentId;
    }

    @Override
    public final void onError(VolleyError error) {
        String message;
        if (error.getMessage() != null) {
            message = error.getMessage();
        } else {
            // A Volley error without a message is replaced by the localized error_saving text.
            message = commentsCtrl.getView().getContext().getString(R.string.error_saving);
        }
        callback.onError(message);
    }

    @Override
    public final void onSuccess(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        // getBoolean throws JSONException if "success" is absent. A false value sends the server
        // "description" to the callback, and getString throws as well when that key is missing.
        boolean isvalid = json.getBoolean("success");
        if (isvalid) {
            callback.onSuccess(new CommentsOptions(baseUrl, contentId, json));
        }
        else {
            callback.onError(json.getString("description"));
        }
    }
}
