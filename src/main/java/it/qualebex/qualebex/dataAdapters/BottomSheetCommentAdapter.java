/*
 * Feeds a RecyclerView with a comment-count header at position 0, one row per comment taken from
 * the presenter at positions 1 to n, and a trailing loading row while loading is true.
 * setPresenter ends the loading state. A long press on a comment row offers a one-item menu whose
 * choice is passed to the sheet dialog's blockAuthor. onBlockComment marks an author's comments as
 * ignored in the presenter and rebinds, so those rows show the hidden-comment text.
 */
package it.qualebex.qualebex.dataAdapters;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.holders.CommentHeaderHolder;
import app.feed.holders.CommentLoadingHolder;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;

/**
 * Rows of the bottom-sheet comments: the count header, the comments, and a loading row until
 * they arrive.
 */
public class BottomSheetCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEADER_TYPE = 0;
    public static final int COMMENT_TYPE = 1;
    public static final int LOADING_TYPE = 2;

    public final BottomCommentSheetDialog dialog;
    public CommentsPresenter presenter;
    /**
     * Starts true, so before setPresenter there are two rows: the header and the loading row.
     */
    public boolean loading = true;

    public BottomSheetCommentAdapter(BottomCommentSheetDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The loaded thread; null when loading failed.
     */
    public void setPresenter(CommentsPresenter presenter) {
        // A null presenter still ends loading, which leaves just the header showing a count of 0.
        this.presenter = presenter;
        loading = false;
        notifyDataSetChanged();
    }

    private int commentsCount() {
        return presenter != null ? presenter.getCount() : 0;
    }

    @Override
    public int getItemCount() {
        // With three comments and loading over there are four rows, and comments occupy positions
        // 1 to 3.
        return 1 + commentsCount() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        }
        // Any position past the last comment is the loading row, which exists only while loading.
        return position <= commentsCount() ? COMMENT_TYPE : LOADING_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_TYPE:
                return new CommentHeaderHolder(this, parent);
            case COMMENT_TYPE:
                return new BottomCommentHolder(this, parent);
            default:
                return new CommentLoadingHolder(this, parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows need no binding, and comment rows subtract 1 to skip the header.
        if (holder instanceof CommentHeaderHolder) {
            ((CommentHeaderHolder) holder).commentsCountView.setText(String.valueOf(commentsCount()));
        } else if (holder instanceof BottomCommentHolder) {
            ((BottomCommentHolder) holder).bind(presenter.get(position - 1).comment);
        }
    }

    /**
     * Hides (blocked) or shows again the comments of authorId.
     */
    public void onBlockComment(String authorId, boolean blocked) {
        if (authorId == null || presenter == null) {
            return;
        }
        // The full redraw rebinds every comment, so matching rows switch between hidden and normal
        // text.
        presenter.setIgnored(authorId, blocked);
        notifyDataSetChanged();
    }

    /**
     * A comment row: author and text. A long press asks whether to block the author.
     */
    public static final class BottomCommentHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        public final BottomSheetCommentAdapter adapter;
        public final TextView authorView;
        public final TextView textView;
        public Comment comment;

        public BottomCommentHolder(BottomSheetCommentAdapter adapter, ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_comment, parent, false));
            this.adapter = adapter;
            authorView = itemView.findViewById(R.id.comment_author);
            textView = itemView.findViewById(R.id.comment_text);
            itemView.setOnLongClickListener(this);
        }

        public void bind(Comment comment) {
            this.comment = comment;
            // Falls back to the plain author name when the comment has no author object.
            authorView.setText(comment.getAuthor() != null ? comment.getAuthor().getName() : comment.getAuthorName());
            // Ignored comments keep their row but show the comment_hidden string instead of their
            // content.
            textView.setText(comment.isIgnored() ? itemView.getContext().getString(R.string.comment_hidden) : comment.getContent());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed when there is no author id to act
            // on or the comment is already hidden.
            if (comment == null || comment.isIgnored() || comment.getAuthor() == null || comment.getAuthor().getId() == null) {
                return false;
            }
            final String authorId = comment.getAuthor().getId();
            // The menu has one entry, and tapping it runs BlockAuthorListener; the negative button
            // only closes the menu.
            new AlertDialog.Builder(v.getContext())
                    .setItems(new CharSequence[]{v.getContext().getString(R.string.tag_not_ignore)}, new BlockAuthorListener(adapter.dialog, authorId))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return true;
        }
    }

    /**
     * The "block" entry of the long-press menu.
     */
    static final class BlockAuthorListener implements android.content.DialogInterface.OnClickListener {
        final BottomCommentSheetDialog dialog;
        final String authorId;

        BlockAuthorListener(BottomCommentSheetDialog dialog, String authorId) {
            this.dialog = dialog;
            this.authorId = authorId;
        }

        @Override
        public void onClick(android.content.DialogInterface d, int which) {
            // which is not checked, because the menu has one entry.
            dialog.blockAuthor(authorId);
        }
    }
}
