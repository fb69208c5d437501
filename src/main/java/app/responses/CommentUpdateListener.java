/*
 * Handles the answer to a comment edit. The edited body and the id the server returns become a new
 * Comment for the callback. Transport errors and server refusals both end in callback.onError as
 * text. The fields keep the data the request sent, because only the id is read from the response.
 */
package app.responses;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentUpdateListener extends CoreResponseListener {

    public final CommentsCtrl           commentsCtrl;
    public final CoreController.ParsedResponse          callback;
    public final String                 body;
    public final CommentsOptions        options;
    public final Comment                comment;

    public CommentUpdateListener(CommentsCtrl commentsCtrl, CoreController.ParsedResponse callback, String body, CommentsOptions options, Comment comment) {
        this.commentsCtrl = commentsCtrl;
        this.callback = callback;
        this.body = body;
        this.options = options;
        this.comment = comment;
    }

    @Override
    public final void onError(VolleyError error) {
        String message;
        if (error.getMessage() != null) {
            message = error.getMessage();
        } else {
            message = commentsCtrl.getView().getContext().getString(R.string.error_saving);
        }
        callback.onError(message);
    }

    @Override
    public final void onSuccess(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        Log.d("updateComment", json.toString());
        // getBoolean throws JSONException when "success" is missing or not a boolean, unlike the
        // optBoolean checks used by most other listeners here.
        boolean isvalid = json.getBoolean("success");
        if (isvalid) {
            String commentId = json.getJSONObject("response").getString("id");
            // The author is the current session user, and the comment given at construction goes
            // in as the last Comment argument.
            callback.onSuccess(new Comment(commentsCtrl.getSession().getUser(), body, commentId, options.getContentId(), comment));
        }
        else {
            // getString throws JSONException if a failed response carries no "description".
            callback.onError(json.getString("description"));
        }
    }
}
