package it.qualebex.qualebex.ui.content.comments;

import it.qualebex.qualebex.core.models.comment.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a comment thread for a list: each top-level comment is followed by its replies,
 * depth first.
 */
public class CommentsPresenter {

    /**
     * A comment with its depth in the thread: 0 for a top-level comment, 1 for a reply, ...
     */
    public static class IndentedComment {
        public final Comment comment;
        public final int indent;

        public IndentedComment(Comment comment, int indent) {
            this.comment = comment;
            this.indent = indent;
        }
    }

    private final List<Comment> comments;
    private final List<IndentedComment> indentedComments = new ArrayList<>();
    private final List<IndentedComment> rows = new ArrayList<>();

    /**
     * comments are the top-level comments, with their replies attached as sub-comments.
     */
    public CommentsPresenter(List<Comment> comments) {
        this.comments = comments != null ? new ArrayList<>(comments) : new ArrayList<Comment>();
        build();
    }

    private void build() {
        indentedComments.clear();
        rows.clear();
        for (Comment comment : comments) {
            rows.add(new IndentedComment(comment, 0));
            addReplies(comment, 1);
        }
    }

    private void addReplies(Comment parent, int indent) {
        for (Comment reply : parent.getSubComments()) {
            IndentedComment row = new IndentedComment(reply, indent);
            indentedComments.add(row);
            rows.add(row);
            addReplies(reply, indent + 1);
        }
    }

    /**
     * The top-level comments.
     */
    public List<Comment> getComments() {
        return comments;
    }

    /**
     * The replies, at any depth.
     */
    public List<IndentedComment> getIndentedComments() {
        return indentedComments;
    }

    /**
     * Marks the comments of authorId as ignored (blocked) or not.
     */
    public void setIgnored(String authorId, boolean blocked) {
        for (IndentedComment item : rows) {
            Comment comment = item.comment;
            if (comment.getAuthor() != null && authorId.equals(comment.getAuthor().getId())) {
                comment.setIgnored(blocked);
            }
        }
    }

    /**
     * The number of comments, replies included.
     */
    public int getCount() {
        return rows.size();
    }

    /**
     * The row at position, in display order.
     */
    public IndentedComment get(int position) {
        return rows.get(position);
    }

    /**
     * The display position of comment, or -1.
     */
    public int indexOf(Comment comment) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).comment == comment) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a new comment: a top-level one first in the list, a reply after the last reply of its
     * parent. Returns its display position.
     */
    public int insert(Comment comment, Comment parent) {
        if (parent == null || indexOf(parent) < 0) {
            comments.add(0, comment);
        } else {
            ArrayList<Comment> reply = new ArrayList<>();
            reply.add(comment);
            parent.addSubComments(reply);
        }
        build();
        return indexOf(comment);
    }
}
