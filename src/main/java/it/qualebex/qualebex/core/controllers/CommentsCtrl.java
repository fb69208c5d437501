/*
 * Sends comment, reaction and report requests through the inherited rest client, wrapping each
 * caller listener in a response listener. Requests use the base URL and content id from
 * CommentsOptions. Reaction calls take the token from the session user, and most other calls use
 * getToken. getTopLevelComments and buildCommentTree turn a flat comment list into a reply tree by
 * matching parent ids. Along the way they set each comment's parent author name and attach its
 * replies.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import app.responses.CommentPostListener;
import app.responses.CommentReactionsListener;
import app.responses.CommentUpdateListener;
import app.responses.CommentsLoadListener;
import app.responses.CommentsObjectListener;
import app.responses.CommentsOptionsListener;
import app.responses.CommentsWithReactionsListener;
import app.responses.DescriptionFallbackListener;
import app.responses.CommentReportListener;
import app.responses.ModeResponseListener;
import app.responses.StatusMessageListener;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentsCtrl extends UICtrl {

	public CommentsCtrl(VolleyUi ui) {
		super(ui);
	}

	public void create(CommentsOptions options,
			@Nullable Comment parent,
			String text,
			CoreController.ParsedResponse<Comment> resListener)
	{
		// A null parent posts a top-level comment with a null parent id.
		String parentId = parent == null? null : parent.getId();
		rest.postComment(
			options.getBaseUrl(),
			getToken(),
			options.getContentId(),
			parentId,
			text,
			new CommentPostListener(
				this,
				resListener,
				resListener,
				text,
				options,
				parent
			)
		);
	}

	public void update(String commentId,
			CommentsOptions options,
			@Nullable Comment parent,
			String text,
			CoreController.ParsedResponse<Comment> resListener)
	{
		String parentId = parent == null? null : parent.getId();
		// Same request shape as create, but the update listener takes resListener once and also
		// needs no extra copy.
		rest.updateComment(
				options.getBaseUrl(),
			commentId,
			getToken(),
			options.getContentId(),
			parentId,
			text,
			new CommentUpdateListener(
				this,
				resListener,
				text,
				options,
				parent
			)
		);
	}

	public void getOptions(String url, String id, final CoreController.ParsedResponse<CommentsOptions> resListener) {
		rest.getCommentsOption(
			url,
			id,
			new CommentsOptionsListener(
				this,
				resListener,
				resListener,
				url,
				id
			)
		);
	}

	/**
	 * getAll and getComment send the same request with the same fixed 150. They differ only in the
	 * listener that handles the result, CommentsWithReactionsListener versus CommentsLoadListener.
	 */
	public void getAll(CommentsOptions options, final CoreController.ParsedResponse<List<Comment>> resListener) {
		rest.getComments(
			this.getToken(),
			options.getBaseUrl(),
			options.getContentId(),
			150,
			new CommentsWithReactionsListener(
				this,
				resListener,
				options,
				resListener
			)
		);
	}

	public void getComment(CommentsOptions options, final CoreController.ParsedResponse<List<Comment>> resListener) {
		rest.getComments(
			this.getToken(),
			options.getBaseUrl(),
			options.getContentId(),
			150,
			new CommentsLoadListener(
				this,
				resListener,
				options,
				resListener
			)
		);
	}

	public void getReactions(final String url, final List<Comment> comments, final CoreController.ParsedResponse<List<Comment>> resListener) {
		// Defaults mergeReactions to true.
		getReactions(url, comments, resListener, true);
	}

	public void getReactions(final String url, final List<Comment> comments, final CoreController.ParsedResponse<List<Comment>> resListener, final boolean mergeReactions) {
		ArrayList<String> idList = new ArrayList<>();
		// Ids keep the order of comments; an empty list still sends a request with no ids.
		for (Comment c : comments) idList.add(c.getId());
		rest.getReactions(
			url,
			idList,
			this.getSession().getUser().getToken(),
			new CommentReactionsListener(
				this,
				resListener,
				comments,
				mergeReactions,
				resListener
			)
		);
	}

	public void setReaction(String url, boolean add, final String commentId, final String reactionId, final CoreController.ParsedResponse<JSONObject> resListener) {
		// One listener serves both directions; add only chooses between addReaction and
		// removeReaction.
		final CommentsObjectListener listener = new CommentsObjectListener(this, resListener, resListener);
		if (add) {
			rest.addReaction(
				url,
				this.getSession().getUser().getToken(),
				commentId,
				reactionId,
				listener
			);
		} else {
			rest.removeReaction(
				url,
				this.getSession().getUser().getToken(),
				commentId,
				reactionId,
				listener
			);
		}
	}

	/**
	 * The three report overloads send the same request. They differ in where the comment id and
	 * base URL come from and in the listener class that reads the answer.
	 */
	public void report(String baseUrl, String reason, String commentId, String type, CoreController.ParsedResponse<String> resListener) {
		rest.reportComment(
				baseUrl,
			this.getToken(),
			commentId,
			reason,
			type,
			new StatusMessageListener(
				this,
				resListener,
				resListener
			)
		);
	}

	public void report(String baseUrl,
			String reason,
			Comment comment,
			String type,
			final CoreController.ParsedResponse<String> resListener) {
		rest.reportComment(
			baseUrl,
			this.getToken(),
			comment.getId(),
			reason,
			type,
			new CommentReportListener(
				this,
				resListener,
				resListener
			)
		);
	}

	public void report(CommentsOptions options, String reason, Comment comment, String type, final CoreController.ParsedResponse<String> resListener) {
		rest.reportComment(
			options.getBaseUrl(),
			this.getToken(),
			comment.getId(),
			reason,
			type,
			new DescriptionFallbackListener(
				this,
				resListener,
				resListener
			)
		);
	}

    public void blockCommentAuthor(String publisherSlug, final CoreResponseListener<String> resListener) {
    	// Passes the publisher slug with getToken; ModeResponseListener gets mode 0 and the caller
    	// listener.
    	rest.addIgnoreUserList(this.getToken(), publisherSlug, new ModeResponseListener(0, this, resListener));
    }

	/**
	 * Roots are comments with a null parent id or the literal NO_PARENT_ID, and each gets
	 * NO_AUTHOR_NAME as its parent author name.
	 */
	public static ArrayList<Comment> getTopLevelComments(CommentsCtrl ctrl, List<Comment> list) {
		return new ArrayList<>(CommentsCtrl.buildCommentTree("NO_PARENT_ID", "NO_AUTHOR_NAME", list));
	}

	// Collects the direct replies to the given parent id, then recursively attaches their own replies
	public static ArrayList<Comment> buildCommentTree(String id,
			String parentAuthorName,
			List<Comment> allComments)
	{
		// Example: A with no parent, B replying to A, C replying to B gives [A], with A holding B
		// and B holding C. B's parent author name is A's author.
		ArrayList<Comment> refComments = new ArrayList<>();

		// Each level rescans the whole list, so the cost grows with the square of the comment
		// count. Comments whose parent is not in the list are never reached.
		for (Comment c : allComments) {
			String parentId = c.getParentId() == null? "NO_PARENT_ID" : c.getParentId();
			if (parentId.equals(id)) {
				// Changes the passed comments themselves rather than copies.
				c.setParentAuthorName(parentAuthorName);
				refComments.add(c);
			}
		}

		for (Comment c : refComments) {
			// Parent links must form a tree; a comment that reaches itself through its parents
			// would recurse without end.
			c.addSubComments(CommentsCtrl.buildCommentTree(c.getId(), c.getAuthorName(), allComments));
		}

		return refComments;
	}

}
