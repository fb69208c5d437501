/*
 * Handles the reply to editing a comment's text. Only on success is the new content written into
 * the local Comment and its row at the saved position refreshed. Both outcomes show a toast, hide
 * the progress indicator, and reset the fragment's reply state through the static resetReply.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.CoreController;

public final class CommentUpdateResponse implements CoreController.ParsedResponse {

    public final ScrollContentAndCommentsFragment fragment;

    public final Comment comment;
    public final String content;
    public final int position;

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onSuccess(Object response) {
        ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = this.fragment;
        Toast.makeText(scrollContentAndCommentsFragment.getContext(), R.string.comment_updated, Toast.LENGTH_LONG).show();
        // The local model changes only after the server accepts the edit, so a failed update
        // leaves the old text in place.
        this.comment.setContent(this.content);
        scrollContentAndCommentsFragment.commentsAdapter.updateComment(this.position);
        // resetReply also runs on the error path, so the input state is reset whatever the
        // outcome.
        ScrollContentAndCommentsFragment.resetReply(scrollContentAndCommentsFragment);
        scrollContentAndCommentsFragment.contentActivity.showProgress(false);
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onError(String error) {
        ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = this.fragment;
        Toast.makeText(scrollContentAndCommentsFragment.getContext(), error, Toast.LENGTH_SHORT).show();
        scrollContentAndCommentsFragment.contentActivity.showProgress(false);
        ScrollContentAndCommentsFragment.resetReply(scrollContentAndCommentsFragment);
    }

    public CommentUpdateResponse(ScrollContentAndCommentsFragment scrollContentAndCommentsFragment, Comment comment, String content, int position) {
        this.fragment = scrollContentAndCommentsFragment;
        this.comment = comment;
        this.content = content;
        this.position = position;
    }
}
