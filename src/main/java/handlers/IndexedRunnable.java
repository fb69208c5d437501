package handlers;

import net.gotev.uploadservice.data.UploadInfo;

import app.listeners.AvatarUploadObserver;
import app.listeners.FacebookUploadObserver;
import app.listeners.GoogleUploadObserver;
import app.listeners.UploadObserverDelegate;
import app.responses.LikeActionResponse;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

/**
 * Delayed work posted by several screens. The index tells the caller and how owner and arg are
 * read.
 */
public final class IndexedRunnable implements Runnable {

    public final int index;
    public final Object owner;
    public final Object arg;

    public IndexedRunnable(int index, Object owner, Object arg) {
        this.index = index;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (index) {
            case 12:
                // FeedWizardSearchListener: a later search, 50 ms after the text changed.
                ((FeedWizardActivity) owner).search((String) arg);
                break;
            case 15: {
                // ScrollContentAndCommentsFragment.adjustTopMargin, 10 ms after the margin change
                // (arg: the screen coordinates, or null). The container is laid out again and,
                // with the keyboard open, the reply comment is kept in view.
                ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) owner;
                if (fragment.commentsContainer == null) {
                    break;
                }
                fragment.commentsContainer.requestLayout();
                if (fragment.keyboardVisible && fragment.commentsAdapter != null) {
                    fragment.commentsAdapter.focusComments(fragment.replyComment, false);
                }
                break;
            }
            case 16: {
                // CommentsLoadResponse: a reply opened for editing, as AppendCommentRunnable does
                // for a top-level comment.
                ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) owner;
                CommentsPresenter.IndentedComment indentedComment = (CommentsPresenter.IndentedComment) arg;
                fragment.showKeyboard(true);
                fragment.commentEditText.append(indentedComment.comment.getContent());
                break;
            }
            case 18: {
                // MultiActionClickListener: a filter badge tapped, after its bounce.
                FiltersTypeAdapter.OnFilterTypeClickListener listener = (FiltersTypeAdapter.OnFilterTypeClickListener) owner;
                listener.onFilterTypeClick((Filter) arg);
                break;
            }
            case 19: {
                // DiscussionSearchListener: a later subscription search, 50 ms after the text
                // changed.
                NewDiscussionUploadFragment fragment = (NewDiscussionUploadFragment) owner;
                fragment.feedController.subscriptionDiscussionSearch("", (String) arg,
                        FeedModel.getFeedType(FeedModel.FeedType.TAG), new LikeActionResponse(fragment, 3));
                break;
            }
            // account: the progress of a sign-up with a picture (20 UploadObserverDelegate,
            // 21 FacebookUploadObserver, 22 GoogleUploadObserver) and of a profile picture (23
            // AvatarUploadObserver), in the form's progress bar.
            case 20:
                ((UploadObserverDelegate) owner).fragment.progressBar.setProgress(((UploadInfo) arg).getProgressPercent());
                break;
            case 21:
                ((FacebookUploadObserver) owner).fragment.progressBar.setProgress(((UploadInfo) arg).getProgressPercent());
                break;
            case 22:
                ((GoogleUploadObserver) owner).fragment.progressBar.setProgress(((UploadInfo) arg).getProgressPercent());
                break;
            case 23:
                ((AvatarUploadObserver) owner).fragment.progressBar.setProgress(((UploadInfo) arg).getProgressPercent());
                break;
            default:
                break;
        }
    }
}
