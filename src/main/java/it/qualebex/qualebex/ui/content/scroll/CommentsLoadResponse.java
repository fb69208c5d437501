/*
 * Handles a loaded list of comments for the comments fragment. In edit mode it first searches for
 * the comment whose id equals commentAuthorId, checking top-level comments before replies, records
 * it as the selected comment with its adapter position, and posts a delayed runnable. It then
 * gives the adapter a fresh presenter, updates the counts, focuses the matching comment when not
 * in edit mode, and refreshes the whole list. An error only shows a loading-error toast.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.widget.TextView;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;
import it.qualebex.network.CoreController;

import handlers.IndexedRunnable;

import java.util.Iterator;
import java.util.List;

public final class CommentsLoadResponse implements CoreController.ParsedResponse {

    public final ScrollContentAndCommentsFragment fragment;

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onSuccess(Object response) {
        List list = (List) response;
        ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = this.fragment;
        if (scrollContentAndCommentsFragment.editComment) {
            // This presenter is used only for the lookup; the adapter gets a separate one built
            // from the same list below.
            CommentsPresenter commentsPresenter = new CommentsPresenter(list);
            // commentAuthorId is matched against comment ids with equalsIgnoreCase, so a null
            // value matches nothing.
            String commentId = scrollContentAndCommentsFragment.commentAuthorId;
            Iterator<Comment> commentIterator = commentsPresenter.getComments().iterator();
            while (true) {
                if (commentIterator.hasNext()) {
                    Comment comment = commentIterator.next();
                    if (comment.getId().equalsIgnoreCase(commentId)) {
                        scrollContentAndCommentsFragment.selectedComment = comment;
                        scrollContentAndCommentsFragment.focusPending = true;
                        // The adapter still holds its previous presenter here, because the new
                        // presenter is assigned only after this search.
                        scrollContentAndCommentsFragment.selectedPosition = scrollContentAndCommentsFragment.commentsAdapter.onFocusEditComment(comment);
                        if (scrollContentAndCommentsFragment.getView() != null) {
                            // Runs 700 ms later, and only if the fragment has a view.
                            scrollContentAndCommentsFragment.getView().postDelayed(new AppendCommentRunnable(scrollContentAndCommentsFragment, comment, 0), 700L);
                        }
                        // The first top-level match ends the search, so replies are scanned only
                        // when no top-level comment has the id.
                        break;
                    }
                } else {
                    Iterator<CommentsPresenter.IndentedComment> replyIterator = commentsPresenter.getIndentedComments().iterator();
                    while (true) {
                        if (replyIterator.hasNext()) {
                            CommentsPresenter.IndentedComment indentedComment = replyIterator.next();
                            if (indentedComment.comment.getId().equalsIgnoreCase(commentId)) {
                                scrollContentAndCommentsFragment.selectedComment = indentedComment.comment;
                                scrollContentAndCommentsFragment.focusPending = true;
                                scrollContentAndCommentsFragment.selectedPosition = scrollContentAndCommentsFragment.commentsAdapter.onFocusEditComment(indentedComment.comment);
                                if (scrollContentAndCommentsFragment.getView() != null) {
                                    // A matching reply posts an IndexedRunnable built with the
                                    // fragment and the indented comment, with the same 700 ms
                                    // delay and the same view check.
                                    scrollContentAndCommentsFragment.getView().postDelayed(new IndexedRunnable(16, scrollContentAndCommentsFragment, indentedComment), 700L);
                                }
                                break;
                            }
                        } else {
                            // Reached when no reply matches; the outer loop then ends below either
                            // way.
                            break;
                        }
                    }
                    break;
                }
            }
        }
        CommentsPresenter adapterPresenter = new CommentsPresenter(list);
        ScrollContentAndCommentsAdapter scrollContentAndCommentsAdapter = scrollContentAndCommentsFragment.commentsAdapter;
        String commentId = scrollContentAndCommentsFragment.commentAuthorId;
        boolean editComment = scrollContentAndCommentsFragment.editComment;
        // The adapter state is replaced in this order: loading cleared, presenter swapped, count
        // taken from the new presenter and passed to the activity.
        scrollContentAndCommentsAdapter.loading = false;
        scrollContentAndCommentsAdapter.presenter = adapterPresenter;
        scrollContentAndCommentsAdapter.count = adapterPresenter.getCount();
        scrollContentAndCommentsAdapter.activity.updateCommentsCount(scrollContentAndCommentsAdapter.count);
        // Focus by id runs only outside edit mode and only for a non-empty id, because edit mode
        // did its own focusing above.
        if (!editComment && commentId != null && !commentId.isEmpty()) {
            boolean found = false;
            Iterator<Comment> commentIterator = adapterPresenter.getComments().iterator();
            while (true) {
                if (commentIterator.hasNext()) {
                    Comment comment = commentIterator.next();
                    if (comment.getId().equalsIgnoreCase(commentId)) {
                        scrollContentAndCommentsAdapter.onFocusComment(comment);
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!found) {
                Iterator<CommentsPresenter.IndentedComment> replyIterator = adapterPresenter.getIndentedComments().iterator();
                // Unlike the top-level loop, this loop does not stop at a match, so every reply
                // with the id receives onFocusComment.
                while (replyIterator.hasNext()) {
                    CommentsPresenter.IndentedComment indentedComment = replyIterator.next();
                    if (indentedComment.comment.getId().equalsIgnoreCase(commentId)) {
                        scrollContentAndCommentsAdapter.onFocusComment(indentedComment.comment);
                    }
                }
            }
        }
        // countView may be null; when it is set, it shows the new count, so 12 is shown as "12".
        TextView textView = scrollContentAndCommentsAdapter.countView;
        if (textView != null) {
            textView.setText(String.valueOf(scrollContentAndCommentsAdapter.count));
        }
        // Called last, so the list redraws with the new presenter and count already in place.
        scrollContentAndCommentsAdapter.notifyDataSetChanged();
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onError(String error) {
        ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = this.fragment;
        Toast.makeText(scrollContentAndCommentsFragment.getContext(), scrollContentAndCommentsFragment.getString(R.string.error_loading), Toast.LENGTH_SHORT).show();
    }

    public CommentsLoadResponse(ScrollContentAndCommentsFragment scrollContentAndCommentsFragment) {
        this.fragment = scrollContentAndCommentsFragment;
    }
}
