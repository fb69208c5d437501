package it.qualebex.qualebex.dataControllers;

import androidx.annotation.Nullable;

import app.responses.CommentPostListener;
import app.responses.CommentUpdateListener;
import app.responses.CommentsObjectListener;
import app.responses.ModeResponseListener;
import app.responses.StatusMessageListener;

import callbacks.CommentOptionsListener;
import callbacks.CommentsListListener;

import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

import org.json.JSONObject;

/**
 * Class that manages the comments of a content.
 */
public class CommentsDialogViewCtrl extends UICtrl {

    // controller for manage comments (any type)
    public final CommentsCtrl commentsCtrl;

    // current comments config
    public CommentsOptions options;

    /**
     * Constructor.
     *
     * @param view view of the app
     */
    public CommentsDialogViewCtrl(VolleyUi view) {
        // The base UICtrl gets the view here. The comments controller below is built from the same
        // view.
        super(view);

        // create the controller for articles comments
        commentsCtrl = new CommentsCtrl(view);
    }

    /**
     * Method invoked for block the creation of new comment from a particular user
     *
     * @param commentAuthor ID of the comment author to block
     * @param responseListener  optional response listener
     */
    public void blockCommentAuthor(String commentAuthor,
                                   final CoreResponseListener<String> responseListener) {

        // The doc marks responseListener as optional, so it can be null. It is wrapped as given,
        // together with this controller.
        commentsCtrl.blockCommentAuthor(commentAuthor, new ModeResponseListener(1, this, responseListener));

    }

    /**
     * Method for create a new comment for this contnet
     *
     * @param commentsOptions current comments option
     * @param comment optional comment to be replied (if is null, a top level comment will be create)
     * @param message new comment to be created
     * @param responseListener  response listener
     */
    public void create(CommentsOptions commentsOptions,
                                 @Nullable Comment comment,
                                 String message,
                                 final CoreController.ParsedResponse<Comment> responseListener) {

        // commentsOptions must be non-null, since its base URL and content id are read below. A
        // null comment leaves the parent id null, which produces a top-level comment. Otherwise
        // the new comment is a reply to that comment's id.
        String commentParentId = null;
        if (comment != null) {
            commentParentId = comment.getId();
        }

        rest.postComment(commentsOptions.getBaseUrl(),  // remote endpoint
                getToken(),                     // user or service token to use for authentication
                commentsOptions.getContentId(), // current content id
                commentParentId,                // if not null, will be a reply to an existing comment
                message,                        // new comment message
                new CommentPostListener(commentsCtrl, responseListener,
                        responseListener, message, commentsOptions, comment));

    }

    /**
     * Method for fetching the comments for this content
     *
     * @param responseListener  response listener
     */
    public void fetchComments(final CoreController.ParsedResponse<List<Comment>> responseListener) {

        // With no options set, this returns without any request and without calling
        // responseListener. Callers waiting on a result must call setCommentOptions first.
        if (options == null) return;

        // The stored options are used, not a parameter. A later setCommentOptions changes which
        // content the next fetch targets.
        commentsCtrl.getAll(options, new CommentsListListener(responseListener));

    }

    /**
     * Method for fetching the comments options for a particular article/product/video
     *
     * @param baseUrl base url for using the correct app
     * @param contentId ID of the content for which we want to know comments options
     * @param responseListener  response listener
     */
    public void fetchOptions(String baseUrl, String contentId,
                             final CoreController.ParsedResponse<CommentsOptions> responseListener) {

        // The listener gets this controller as well as responseListener.
        commentsCtrl.getOptions(baseUrl, contentId, new CommentOptionsListener(this, responseListener));

    }

    /**
     * Method invoked for report a particular comment with a text and category
     *
     * @param commentsOptions comment options
     * @param category category of the report
     * @param comment comment that must be reported
     * @param message message top pass in the report
     * @param responseListener  response listener
     */
    public void report(CommentsOptions commentsOptions,
                                 String category,
                                 Comment comment,
                                 String message,
                                 final CoreController.ParsedResponse<String> responseListener) {
        rest.reportComment(commentsOptions.getBaseUrl(), // remote endpoint
                getToken(),                                         // user or service token to use for authentication
                comment.getId(),                                    // comment ID that must be reported
                category,                                           // report category
                message,                                            // message to report
                new StatusMessageListener(commentsCtrl, responseListener, responseListener));
    }

    /**
     * Method for set the current content for which comments must be showed
     *
     * @param commentsOptions comment options
     */
    public void setCommentOptions(@Nullable CommentsOptions commentsOptions) {
        // Null is accepted here. Afterwards fetchComments does nothing until non-null options are
        // set again.
        options = commentsOptions;
    }

    /**
     * Method for set a particular reaction to an existing post
     * @param url base app url
     * @param add true for add the reaction, false for remove it
     * @param commentId ID of the comment to which we want to change reaction
     * @param reactionType the type of reaction that want to add or remove
     * @param responseListener  response listener
     */
    public void setReaction(String url,
                            boolean add,
                            String commentId,
                            String reactionType,
                            final CoreController.ParsedResponse<JSONObject> responseListener) {

        // One callback serves both the add and the remove request. The token comes from the
        // session user rather than getToken(). getSession().getUser() is dereferenced directly, so
        // a session user must exist before this is called.
        CommentsObjectListener requestListener = new CommentsObjectListener(commentsCtrl, responseListener, responseListener);
        // add true sends addReaction, false sends removeReaction. The other arguments are the
        // same for both.
        if (add) {
            rest.addReaction(url, getSession().getUser().getToken(), commentId, reactionType,requestListener);
        } else {
            rest.removeReaction(url, getSession().getUser().getToken(), commentId, reactionType, requestListener);
        }

    }

    /**
     * Method for modify the content of a prexisting comment
     *
     * @param commentId ID of the comment to update
     * @param commentsOptions the current content id
     * @param comment the parent comment
     * @param message the new message
     * @param responseListener  response listener
     */
    public void update(String commentId,
                          CommentsOptions commentsOptions,
                          @Nullable Comment comment,
                          String message,
                          final CoreController.ParsedResponse<Comment> responseListener) {

        // A null comment leaves commentParentId null, and it is passed on as is. commentsOptions must be
        // non-null, because its base URL and content id are read.
        String commentParentId = null;
        if (comment != null) commentParentId = comment.getId();

        rest.updateComment(commentsOptions.getBaseUrl(), // remote endpoint
                commentId,                                          // ID of the comment to update
                getToken(),                                         // user or service token to use for authentication
                commentsOptions.getContentId(),                     // current content id
                commentParentId,                                    // ID of the parent comment (may be null)
                message,                                            // new comment message
                new CommentUpdateListener(commentsCtrl, responseListener, message, commentsOptions, comment));

    }

}
