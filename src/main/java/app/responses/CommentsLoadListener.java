/*
 * Parses a comments page into Comment objects and routes them by session state. For a logged-in
 * session, controller.getReactions is started with the same callback, so the callback fires later,
 * from that request. For an anonymous session, the top-level comments go to the callback at once.
 * onError is not overridden, so failures go through the parent class with the errorResponse given
 * to the constructor.
 */
package app.responses;

import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentsLoadListener extends CoreDefaultErrorResponseListener {

    public final CommentsOptions commentsOptions;
    public final CommentsCtrl controller;
    public final CoreController.ParsedResponse callback;

    public CommentsLoadListener(CommentsCtrl controller,
                                CoreController.ParsedResponse errorResponse,
                                CommentsOptions commentsOptions,
                                CoreController.ParsedResponse callback) {

        super(errorResponse);
        this.controller = controller;
        this.commentsOptions = commentsOptions;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        final JSONObject data = (JSONObject) response;

        ArrayList<Comment> comments = new ArrayList<>();
        // The objects array is required: its absence throws JSONException. An empty array yields
        // an empty list, which still takes the session branch below.
        final JSONArray jsonArray = data.getJSONArray("objects");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonItem = jsonArray.getJSONObject(i);
            Comment comment = new Comment(jsonItem);
            comments.add(comment);
        }

        if (controller.getSession().isLoggedIn()) {
            // The full, unreduced list is passed here; only the anonymous branch reduces it with
            // getTopLevelComments before the callback.
            controller.getReactions(commentsOptions.getBaseUrl(), comments, callback);
        } else {
            // Without a login, no reactions request is made and no like flags are set on these
            // comments.
            callback.onSuccess(CommentsCtrl.getTopLevelComments(controller, comments));
        }
    }
}
