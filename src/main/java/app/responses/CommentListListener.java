/*
 * Parses the "objects" array into comments and delivers them to callback in one of two ways:
 * directly, or, for a logged-in user, through CommentsCtrl.getReactions, which receives the list
 * and the same callback. On the second path this listener does not call callback itself.
 */
package app.responses;

import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentListListener extends CoreDefaultErrorResponseListener {
	public final UserCtrl userCtrl;
	public final CommentsCtrl commentsCtrl;
	public final CoreController.ParsedResponse callback;

	public CommentListListener(UserCtrl userCtrl, CoreController.ParsedResponse errorCallback, CommentsCtrl commentsCtrl, CoreController.ParsedResponse callback) {
		super(errorCallback);
		this.userCtrl = userCtrl;
		this.commentsCtrl = commentsCtrl;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		JSONObject json = (JSONObject) response;
		ArrayList<Comment> comments = new ArrayList<>();
		JSONArray jsonArray = json.getJSONArray("objects");
		for (int i = 0; i < jsonArray.length(); i++) {
			comments.add(new Comment(jsonArray.getJSONObject(i)));
		}

		// Reactions are requested only when the session is logged in and there is at least one
		// comment. An empty list skips the call because no domain could be read from it.
		if (userCtrl.getSession().isLoggedIn() && comments.size() > 0) {
			// The domain of the first comment stands for the whole list.
			String domain = comments.get(0).getDomain();
			commentsCtrl.getReactions(domain, comments, callback, false);
		} else {
			callback.onSuccess(comments);
		}
	}
}
