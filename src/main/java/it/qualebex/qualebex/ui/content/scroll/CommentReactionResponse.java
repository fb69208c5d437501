/*
 * Handles the reply to a like toggle that the UI has already applied to a comment. Success only
 * logs the JSON reply. On error it flips the like back on the stored comment, refreshes that
 * comment's row at the saved position, and shows the error text.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

public final class CommentReactionResponse implements CoreController.ParsedResponse {

    public final ScrollContentAndCommentsFragment fragment;

    public final Comment comment;
    public final int position;

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onSuccess(Object response) {
        Log.d("commentReaction", ((JSONObject) response).toString());
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onError(String error) {
        // Both arguments read the current state before setLiked runs. A liked comment becomes
        // unliked with -1, and an unliked one becomes liked with +1, which undoes the earlier
        // toggle.
        comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);
        ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = this.fragment;
        scrollContentAndCommentsFragment.commentsAdapter.updateComment(this.position);
        Toast.makeText(scrollContentAndCommentsFragment.getContext(), error, Toast.LENGTH_SHORT).show();
    }

    public CommentReactionResponse(ScrollContentAndCommentsFragment scrollContentAndCommentsFragment, Comment comment, int position) {
        this.fragment = scrollContentAndCommentsFragment;
        this.comment = comment;
        this.position = position;
    }
}
