/*
 * Inflates the header row of the comment sheet into the given parent. It keeps two references for
 * later binding: the text view that shows the comment count and the adapter that created the row.
 */
package app.feed.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;

public final class CommentHeaderHolder extends RecyclerView.ViewHolder {

    public final BottomSheetCommentAdapter commentAdapter;
    public final TextView commentsCountView;

    public CommentHeaderHolder(BottomSheetCommentAdapter commentAdapter, ViewGroup parent) {
        // The parent is passed so its layout params apply, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_comments_header, parent, false));
        this.commentAdapter = commentAdapter;
        commentsCountView = itemView.findViewById(R.id.comments_count);
    }
}
