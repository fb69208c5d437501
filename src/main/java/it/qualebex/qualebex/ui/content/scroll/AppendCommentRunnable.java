/*
 * Runnable that opens the soft keyboard through the fragment and appends the given comment's text
 * to the fragment's comment input field, so an existing comment can be edited there.
 */
package it.qualebex.qualebex.ui.content.scroll;

import it.qualebex.qualebex.core.models.comment.Comment;

public final class AppendCommentRunnable implements Runnable {
  public final int type;
  public final ScrollContentAndCommentsFragment fragment;
  public final Comment comment;

  public AppendCommentRunnable(ScrollContentAndCommentsFragment fragment, Comment comment,
      int type) {
    this.type = type;
    this.fragment = fragment;
    this.comment = comment;
  }

  @Override public final void run() {
    switch (type) {
      case 0:
        fragment.showKeyboard(true);
        // append adds the comment text after whatever the field already holds; it does not replace
        // the field's contents.
        fragment.commentEditText.append(comment.getContent());
        break;
      default:
        fragment.showKeyboard(true);
        fragment.commentEditText.append(comment.getContent());
        break;
    }
  }
}
