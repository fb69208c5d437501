/*
 * Builds Comment objects from the objects array of a comments reply and chooses between two
 * routes. A logged-in session triggers a reactions lookup through controller.getReactions, which
 * carries the callback onward, so delivery happens only when that lookup ends. Otherwise, the
 * top-level comments are delivered at once. Network failures fall to the inherited handling with
 * the errorResponse passed to super.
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

public final class CommentsWithReactionsListener extends CoreDefaultErrorResponseListener {

    public final CommentsOptions commentsOptions;
    public final CommentsCtrl controller;
    public final CoreController.ParsedResponse callback;

    public CommentsWithReactionsListener(CommentsCtrl controller,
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
        // A missing objects array throws JSONException before any callback. An empty array gives
        // an empty list that still follows the session check.
        final JSONArray jsonArray = data.getJSONArray("objects");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonItem = jsonArray.getJSONObject(i);
            Comment comment = new Comment(jsonItem);
            comments.add(comment);
        }

        if (controller.getSession().isLoggedIn()) {
            // The list passed on here has not been reduced to top-level comments.
            controller.getReactions(commentsOptions.getBaseUrl(), comments, callback);
        } else {
            // This is the only branch in this class that calls the callback directly.
            callback.onSuccess(CommentsCtrl.getTopLevelComments(controller, comments));
        }
    }
}
