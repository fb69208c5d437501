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

/**
 * Applies a freshly loaded comment list to the fragment and its adapter. It can also focus one
 * comment for editing or for viewing.
 */
public final class CommentsLoadResponse implements CoreController.ParsedResponse {

    public final ScrollContentAndCommentsFragment fragment;

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = this.fragment;
        // In edit mode, the comment whose id matches commentAuthorId, ignoring case, is selected.
        // Top-level comments are searched first, then indented replies, and only the first match
        // is used. A null commentAuthorId never matches.
        if (scrollContentAndCommentsFragment.editComment) {
            CommentsPresenter commentsPresenter = new CommentsPresenter(list);
            String str = scrollContentAndCommentsFragment.commentAuthorId;
            Iterator<Comment> it2 = commentsPresenter.getComments().iterator();
            while (true) {
                if (it2.hasNext()) {
                    Comment next = it2.next();
                    if (next.getId().equalsIgnoreCase(str)) {
                        scrollContentAndCommentsFragment.selectedComment = next;
                        scrollContentAndCommentsFragment.focusPending = true;
                        // onFocusEditComment runs here, before the adapter's presenter and count
                        // are replaced below.
                        scrollContentAndCommentsFragment.selectedPosition = scrollContentAndCommentsFragment.commentsAdapter.onFocusEditComment(next);
                        if (scrollContentAndCommentsFragment.getView() != null) {
                            // The delayed runnable is posted 700 ms later, and only while the
                            // fragment still has a view.
                            scrollContentAndCommentsFragment.getView().postDelayed(new AppendCommentRunnable(scrollContentAndCommentsFragment, next, 0), 700L);
                        }
                        break;
                    }
                } else {
                    Iterator<CommentsPresenter.IndentedComment> it3 = commentsPresenter.getIndentedComments().iterator();
                    while (true) {
                        if (it3.hasNext()) {
                            CommentsPresenter.IndentedComment indentedComment = it3.next();
                            if (indentedComment.comment.getId().equalsIgnoreCase(str)) {
                                scrollContentAndCommentsFragment.selectedComment = indentedComment.comment;
                                scrollContentAndCommentsFragment.focusPending = true;
                                scrollContentAndCommentsFragment.selectedPosition = scrollContentAndCommentsFragment.commentsAdapter.onFocusEditComment(indentedComment.comment);
                                if (scrollContentAndCommentsFragment.getView() != null) {
                                    scrollContentAndCommentsFragment.getView().postDelayed(new IndexedRunnable(16, scrollContentAndCommentsFragment, indentedComment), 700L);
                                }
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // A second presenter is built from the same list for the adapter, separate from the one
        // used for the edit search.
        CommentsPresenter commentsPresenter2 = new CommentsPresenter(list);
        ScrollContentAndCommentsAdapter scrollContentAndCommentsAdapter = scrollContentAndCommentsFragment.commentsAdapter;
        String str2 = scrollContentAndCommentsFragment.commentAuthorId;
        boolean z = scrollContentAndCommentsFragment.editComment;
        // The loading flag, presenter and count are set together before the activity count and the
        // count view are refreshed.
        scrollContentAndCommentsAdapter.loading = false;
        scrollContentAndCommentsAdapter.presenter = commentsPresenter2;
        scrollContentAndCommentsAdapter.count = commentsPresenter2.getCount();
        scrollContentAndCommentsAdapter.activity.updateCommentsCount(scrollContentAndCommentsAdapter.count);
        // Outside edit mode, a non-empty commentAuthorId focuses its comment. Replies are searched
        // only when no top-level comment matched.
        if (!z && str2 != null && !str2.isEmpty()) {
            boolean z2 = false;
            Iterator<Comment> it4 = commentsPresenter2.getComments().iterator();
            while (true) {
                if (it4.hasNext()) {
                    Comment next2 = it4.next();
                    if (next2.getId().equalsIgnoreCase(str2)) {
                        scrollContentAndCommentsAdapter.onFocusComment(next2);
                        z2 = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!z2) {
                Iterator<CommentsPresenter.IndentedComment> it5 = commentsPresenter2.getIndentedComments().iterator();
                // This loop does not stop at the first match, so every reply with that id gets
                // onFocusComment.
                while (it5.hasNext()) {
                    CommentsPresenter.IndentedComment next3 = it5.next();
                    if (next3.comment.getId().equalsIgnoreCase(str2)) {
                        scrollContentAndCommentsAdapter.onFocusComment(next3.comment);
                    }
                }
            }
        }
        TextView textView = scrollContentAndCommentsAdapter.countView;
        if (textView != null) {
            textView.setText(String.valueOf(scrollContentAndCommentsAdapter.count));
        }
        // Called last, so the adapter redraws with the new presenter and count.
        scrollContentAndCommentsAdapter.notifyDataSetChanged();
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onError(String str) {
        ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = this.fragment;
        Toast.makeText(scrollContentAndCommentsFragment.getContext(), scrollContentAndCommentsFragment.getString(R.string.error_loading), 0).show();
    }

    public CommentsLoadResponse(ScrollContentAndCommentsFragment scrollContentAndCommentsFragment) {
        this.fragment = scrollContentAndCommentsFragment;
    }
}
