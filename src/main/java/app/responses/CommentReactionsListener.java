/*
 * Applies the like flags from a reactions reply to an already loaded comment list, then passes
 * that list to a ParsedResponse callback. When merge is set, the list is first reduced through
 * CommentsCtrl.getTopLevelComments; otherwise it is passed on unchanged. A failed reactions
 * request still goes to callback.onSuccess, so a reactions failure does not stop the comments from
 * being delivered.
 */
package app.responses;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentReactionsListener extends CoreDefaultErrorResponseListener {

    public final boolean merge;
    public final List<Comment> comments;
    public final CommentsCtrl commentsCtrl;
    public final CoreController.ParsedResponse callback;

    public CommentReactionsListener(CommentsCtrl controller, CoreController.ParsedResponse errorResponse, List<Comment> comments, boolean merge, CoreController.ParsedResponse callback) {
        super(errorResponse);
        this.commentsCtrl = controller;
        this.comments = comments;
        this.merge = merge;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        JSONObject result = (JSONObject) response;
        // A missing response array throws JSONException out of onSuccess before the callback runs.
        JSONArray reactionsJson = result.getJSONArray("response");
        Log.d("reaction", "commentAccount " + comments.size());
        for (Comment comment : comments) {
            // Every reaction is scanned for each comment, so the work grows as comments times
            // reactions. A comment with no matching id keeps its current liked value, and a later
            // duplicate id overwrites an earlier one.
            for (int j = 0; j < reactionsJson.length(); j++) {
                JSONObject reactionsJsonObject = reactionsJson.getJSONObject(j);
                if (comment.getId().equals(reactionsJsonObject.getString("id"))) {
                    // A missing reaction field counts as not liked.
                    boolean liked = reactionsJsonObject.optBoolean("reaction", false);
                    comment.setLiked(liked);
                }
            }
        }
        List<Comment> finalResult = merge ? CommentsCtrl.getTopLevelComments(commentsCtrl, comments) : comments;
        callback.onSuccess(finalResult);
    }

    @Override
    public void onError(VolleyError error) {
        // The error is not forwarded; the comments go out through onSuccess with no flags taken
        // from this reply.
        List<Comment> finalResult = merge ? CommentsCtrl.getTopLevelComments(commentsCtrl, comments) : comments;
        callback.onSuccess(finalResult);
    }
}
