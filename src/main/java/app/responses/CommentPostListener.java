package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response of a comment creation.
 */
public final class CommentPostListener extends CoreDefaultErrorResponseListener {

    public final CommentsCtrl           commentsCtrl;
    public final CoreController.ParsedResponse          callback;
    public final String                 body;
    public final CommentsOptions        options;
    public final Comment                parentComment;

    /**
     * Init the comment posting listener.
     *
     * @param commentsCtrl  posting ctrl
     * @param errorListener error listener of the request
     * @param callback      receives the posted comment, or null when it is not visible
     * @param body          the comment body
     * @param options       comment options of the content
     * @param replyingTo    comment this is a reply to
     */
    public CommentPostListener(CommentsCtrl commentsCtrl, CoreController.ParsedResponse errorListener, CoreController.ParsedResponse callback, String body, CommentsOptions options, Comment replyingTo) {
        super(errorListener);
        this.commentsCtrl = commentsCtrl;
        this.callback = callback;
        this.body = body;
        this.options = options;
        this.parentComment = replyingTo;
    }

    @Override
    public final void onError(VolleyError error) {
        String message;
        if (error.getMessage() != null) {
            message = error.getMessage();
        } else {
            // Falls back to the saving error text when Volley gives no message. Errors go to
            // callback, not to the error listener given to the superclass.
            message = commentsCtrl.getView().getContext().getString(R.string.error_saving);
        }
        callback.onError(message);
    }

    @Override
    public final void onSuccess(Object response) throws JSONException {
        JSONObject json   = (JSONObject) response;
        // There is no success check. A missing "response" or a missing "visible" flag throws
        // JSONException, and no callback runs.
        JSONObject parent = json.getJSONObject("response");

        boolean isvalid = parent.getBoolean("visible");
        Comment comment = null;
        // A comment that is not visible is still reported as success, with a null comment, so the
        // callback must handle null.
        if (isvalid) {
            String commentId = json.getJSONObject("response").getString("id");
            // The comment is built locally from the session user, the posted body and the returned
            // id. Nothing else in the response is used.
            comment = new Comment(commentsCtrl.getSession().getUser(), body, commentId, options.getContentId(), parentComment);
        }
        callback.onSuccess(comment);
    }
}
