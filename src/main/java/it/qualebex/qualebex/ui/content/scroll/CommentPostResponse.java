/*
 * Handles the server reply to posting a comment from the comments fragment. On success it hides
 * the progress indicator, then inserts the returned comment through the adapter and scrolls to it,
 * or shows an approval-pending toast when the reply is null. It then clears the reply target and
 * the input text, schedules the keyboard to hide, and broadcasts the new comment count twice for
 * the feed. On error it hides the progress indicator and shows a generic error toast.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.CoreController;

public final class CommentPostResponse implements CoreController.ParsedResponse {

    public final ScrollContentAndCommentsFragment fragment;

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onSuccess(Object response) {
        Comment comment = (Comment) response;
        ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = this.fragment;
        scrollContentAndCommentsFragment.contentActivity.showProgress(false);
        if (comment != null) {
            // insertComment receives the comment being replied to and returns the new row's
            // adapter position, which is then scrolled to with zero offset.
            int position = scrollContentAndCommentsFragment.commentsAdapter.insertComment(comment, scrollContentAndCommentsFragment.replyComment);
            scrollContentAndCommentsFragment.layoutManager.scrollToPositionWithOffset(position, 0);
            scrollContentAndCommentsFragment.commentsRecycler.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(scrollContentAndCommentsFragment.getContext(), scrollContentAndCommentsFragment.getString(R.string.comment_is_waiting_for_approval), Toast.LENGTH_SHORT).show();
        }
        // The reply target and the input are reset on both success paths, whether the comment was
        // inserted or is still awaiting approval.
        scrollContentAndCommentsFragment.onReplyClick(null);
        scrollContentAndCommentsFragment.commentEditText.setText("");
        if (scrollContentAndCommentsFragment.getView() != null) {
            // Posted 700 ms later, and only when the fragment still has a view.
            scrollContentAndCommentsFragment.getView().postDelayed(new HideKeyboardRunnable(scrollContentAndCommentsFragment, 0), 700L);
        }
        // The broadcasts need a context and a content id, so a null comment (awaiting approval)
        // sends nothing.
        if (scrollContentAndCommentsFragment.getContext() == null || comment == null || comment.getContentId() == null) {
            return;
        }
        // The action string is the host context's simple class name, so only receivers registered
        // under that name get the event. COMMENT_COUNT is commentsCount + 1, so 4 becomes 5; the
        // field itself is not incremented here.
        LocalBroadcastManager.getInstance(scrollContentAndCommentsFragment.getContext()).sendBroadcast(new Intent(scrollContentAndCommentsFragment.getContext().getClass().getSimpleName()).putExtra("FEED_CONTENT_EVENT", true).putExtra("FEED_COMMENT_ACTION", true).putExtra("FOLLOW_CONTENT_ID", comment.getContentId()).putExtra("COMMENT_COUNT", scrollContentAndCommentsFragment.commentsCount + 1));
        // Same payload, but flagged FEED_FOOTER_EVENT instead of FEED_CONTENT_EVENT, so footer and
        // content receivers each get their own update.
        LocalBroadcastManager.getInstance(scrollContentAndCommentsFragment.getContext()).sendBroadcast(new Intent(scrollContentAndCommentsFragment.getContext().getClass().getSimpleName()).putExtra("FEED_FOOTER_EVENT", true).putExtra("FEED_COMMENT_ACTION", true).putExtra("FOLLOW_CONTENT_ID", comment.getContentId()).putExtra("COMMENT_COUNT", scrollContentAndCommentsFragment.commentsCount + 1));
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onError(String error) {
        ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = this.fragment;
        scrollContentAndCommentsFragment.contentActivity.showProgress(false);
        Toast.makeText(scrollContentAndCommentsFragment.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }

    public CommentPostResponse(ScrollContentAndCommentsFragment scrollContentAndCommentsFragment) {
        this.fragment = scrollContentAndCommentsFragment;
    }
}
