/*
 * Binds one comment row and forwards taps to the screen's OnClickListener. bind stores the comment
 * and sets indentation, selection, author, text and like state. onClick and onLongClick read that
 * stored comment, so taps before the first bind are ignored. The author name, like icon and reply
 * button take clicks, and the whole row takes long presses.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.utils.DisplayUtil;

/**
 * One comment row: author, text, likes and the reply button. Replies are indented by depth.
 */
public class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * What a tap on a comment row asks of the screen.
     */
    public interface OnClickListener {
        void onReportClick(Comment comment);

        void onProfileClick(CommentAuthor author);

        void onLikeClick(Comment comment, ImageView view, int position);

        void onLongClick(Comment comment, int position);

        void onReplyClick(Comment comment);
    }

    public final OnClickListener listener;
    public final TextView authorView;
    public final TextView textView;
    public final ImageView likeView;
    public final TextView likesCountView;
    public final View replyButton;
    /**
     * Set by bind and null until the holder is first bound, which both tap handlers check.
     */
    public Comment comment;

    public CommentHolder(ViewGroup parent, OnClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
        this.listener = listener;
        authorView = itemView.findViewById(R.id.comment_author);
        textView = itemView.findViewById(R.id.comment_text);
        likeView = itemView.findViewById(R.id.comment_like);
        likesCountView = itemView.findViewById(R.id.comment_likes_count);
        replyButton = itemView.findViewById(R.id.comment_reply);
        authorView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * A comment whose author is blocked shows only a notice, with no actions.
     */
    public void bind(CommentsPresenter.IndentedComment row, boolean selected) {
        comment = row.comment;
        // Left padding is 16 dp plus 24 dp per depth level, capped at depth 3: indent 0 gives 16
        // dp, indent 2 gives 64 dp, and indent 5 gives 88 dp, the same as 3. Top, right and bottom
        // padding are kept.
        itemView.setPadding(DisplayUtil.dpToPx(16 + 24 * Math.min(row.indent, 3)), itemView.getPaddingTop(),
                itemView.getPaddingRight(), itemView.getPaddingBottom());
        itemView.setSelected(selected);
        // Uses the attached author's name and falls back to the comment's own author name when no
        // author object is set.
        authorView.setText(comment.getAuthor() != null ? comment.getAuthor().getName() : comment.getAuthorName());
        boolean ignored = comment.isIgnored();
        textView.setText(ignored ? itemView.getContext().getString(R.string.comment_hidden) : comment.getContent());
        // For an ignored comment, like, count and reply are all hidden, so its row offers only the
        // long press.
        int actions = ignored ? View.GONE : View.VISIBLE;
        likeView.setVisibility(actions);
        likesCountView.setVisibility(actions);
        replyButton.setVisibility(actions);
        AnimUtils.fillLike(itemView.getContext(), likeView, comment.getLiked(), false);
        likesCountView.setText(String.valueOf(comment.getLikes()));
    }

    @Override
    public void onClick(View v) {
        if (comment == null) {
            return;
        }
        if (v == authorView) {
            // A profile opens only when the author object exists and has an id; otherwise the tap
            // does nothing.
            if (comment.getAuthor() != null && comment.getAuthor().getId() != null) {
                listener.onProfileClick(comment.getAuthor());
            }
        } else if (v == likeView) {
            // The position is read at tap time so it matches the row's current place in the
            // adapter. It can be RecyclerView.NO_POSITION while the row is being removed.
            listener.onLikeClick(comment, likeView, getAbsoluteAdapterPosition());
        } else if (v == replyButton) {
            listener.onReplyClick(comment);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (comment == null) {
            return false;
        }
        listener.onLongClick(comment, getAbsoluteAdapterPosition());
        // Returning true consumes the long press so no click follows it.
        return true;
    }
}
