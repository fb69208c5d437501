/*
 * Inflates the loading row of the comment sheet and keeps the adapter that created it, with no
 * views to bind.
 */
package app.feed.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;

public final class CommentLoadingHolder extends RecyclerView.ViewHolder {

    public final BottomSheetCommentAdapter commentAdapter;

    public CommentLoadingHolder(BottomSheetCommentAdapter commentAdapter, ViewGroup parent) {
        // The parent supplies layout params only, because RecyclerView attaches the row.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_loading, parent, false));
        this.commentAdapter = commentAdapter;
    }
}
