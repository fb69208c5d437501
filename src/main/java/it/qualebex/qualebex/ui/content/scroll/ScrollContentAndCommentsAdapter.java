/*
 * Drives one RecyclerView that lists a content's blocks followed by its comments. Positions fall
 * into three ranges: first the ScrollItems, then the CommentsPresenter's rows, then one loading
 * row while loading is true. Binding, focusing and inserting all convert between ranges by adding
 * or subtracting the block count. The constructor attaches the adapter and a scroll listener to
 * the recycler. It also tracks one selected ad (rebound with a selected flag), a focused comment
 * that is highlighted on bind and scrolled to after a post, and a comment count shown in an
 * optional header.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;

import java.util.ArrayList;

/**
 * One list for a content item: its blocks first, then the comment thread (a loading row until
 * the comments arrive). It attaches itself to the recycler.
 */
public class ScrollContentAndCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int BLOCK_TYPE = 0;
    /**
     * onCreateViewHolder checks these two values before treating a type as a block, so block types
     * from RecyclerContentAdapter.blockType must not equal them.
     */
    public static final int COMMENT_TYPE = 1;
    public static final int LOADING_TYPE = 2;

    public ContentActivity activity;
    public final ScrollPresenter.ScrollItems scrollItems;
    public final RecyclerView recyclerView;
    public final CommentHolder.OnClickListener listener;
    public final CommentsOptions commentsOptions;
    public final boolean isFeedContent;

    /**
     * Public and never changed in this class; while true, getItemCount adds one loading row after
     * the comments.
     */
    public boolean loading = true;
    /**
     * Null until comments exist; every method here treats null as zero comments, and insertComment
     * creates an empty presenter on first use.
     */
    public CommentsPresenter presenter;
    /**
     * The total shown in the header; setCommentsCount overwrites it and insertComment adds one.
     */
    public int count;
    public TextView countView;
    public View commentsInput;
    public ScrollCallbackMarker commentSelectionListener;
    public boolean needResizeForDensity;
    /**
     * Position of the ad block bound as selected, or -1 when none is.
     */
    public int selectedAd = -1;
    /**
     * Compared by reference on bind to decide which comment row is highlighted.
     */
    public Comment focusedComment;
    /**
     * Created lazily on the first block bind, then shared by all blocks.
     */
    public LinkRedirectCtrl linkRedirect;

    public ScrollContentAndCommentsAdapter(ContentActivity activity, ScrollPresenter.ScrollItems scrollItems, RecyclerView recyclerView,
                                           CommentHolder.OnClickListener listener, CommentsOptions commentsOptions, boolean isFeedContent) {
        this.activity = activity;
        // A null item list becomes an empty one, so scrollItems is never null.
        this.scrollItems = scrollItems != null ? scrollItems : new ScrollPresenter.ScrollItems();
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.commentsOptions = commentsOptions;
        this.isFeedContent = isFeedContent;
        // Attaching here replaces any adapter the recycler already had, so the caller only has to
        // construct this object.
        recyclerView.setAdapter(this);
        recyclerView.addOnScrollListener(new AdapterScrollListener(this));
    }

    /**
     * The user moving the list unselects the ad it had snapped onto.
     */
    public void handleUserScroll(int dy) {
        // A scroll with no vertical movement keeps the selected ad.
        if (dy != 0) {
            unselectedAd();
        }
    }

    public void setCommentSelectionListener(ScrollCallbackMarker listener) {
        commentSelectionListener = listener;
    }

    /**
     * header holds the comment count (R.id.comments_count); input is the comment toolbar.
     */
    public void setCommentsHeaderAndInput(View header, View input) {
        commentsInput = input;
        // A null header turns the count display off; the found view must be a TextView.
        countView = header != null ? (TextView) header.findViewById(R.id.comments_count) : null;
        // Shows the current count at once, so a header set after setCommentsCount is still filled
        // in.
        showCount();
    }

    public void setCommentsCount(int count) {
        this.count = count;
        showCount();
    }

    private void showCount() {
        if (countView != null) {
            countView.setText(String.valueOf(count));
        }
    }

    public void enableInput(boolean enabled) {
        if (commentsInput != null) {
            // GONE also removes the input from layout, rather than only hiding it.
            commentsInput.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Kept for the blocks whose media are sized by screen density.
     */
    public void setNeedResizeForDensity(boolean needResizeForDensity) {
        this.needResizeForDensity = needResizeForDensity;
    }

    public int getBlocksCount() {
        return scrollItems.size();
    }

    private int commentsCount() {
        return presenter != null ? presenter.getCount() : 0;
    }

    @Override
    public int getItemCount() {
        // Example: 6 blocks, 10 comment rows and still loading give 17 rows: 0-5 are blocks, 6-15
        // are comments, and 16 is the loading row.
        return getBlocksCount() + commentsCount() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getBlocksCount()) {
            // Block rows take their view type from the item itself.
            return RecyclerContentAdapter.blockType(scrollItems.get(position));
        }
        if (position < getBlocksCount() + commentsCount()) {
            return COMMENT_TYPE;
        }
        // Any position past the comments is the loading row, which exists only while loading is
        // true.
        return LOADING_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case COMMENT_TYPE:
                return new CommentHolder(parent, listener);
            case LOADING_TYPE:
                return new SimpleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_loading, parent, false));
            default:
                // Any other type is taken as a block type.
                return RecyclerContentAdapter.createBlock(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < getBlocksCount()) {
            if (linkRedirect == null) linkRedirect = new LinkRedirectCtrl(activity);
            // position == selectedAd tells the block whether it is the selected ad.
            RecyclerContentAdapter.bindBlock(holder, scrollItems.get(position), linkRedirect, position == selectedAd);
            return;
        }
        // The loading row needs no data, so only comment rows are bound past the blocks.
        switch (getItemViewType(position)) {
            case COMMENT_TYPE: {
                // Comment rows index the presenter from zero, so the block count is subtracted;
                // with 6 blocks, position 8 binds presenter row 2.
                CommentsPresenter.IndentedComment row = presenter.get(position - getBlocksCount());
                ((CommentHolder) holder).bind(row, row.comment == focusedComment);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Scrolls to reply, or to the start of the comments when reply is null or not shown.
     */
    public void focusComments(@Nullable Comment reply, boolean smooth) {
        int position = getBlocksCount();
        // An unknown reply has index -1 and falls back to the first comment position.
        if (reply != null && presenter != null && presenter.indexOf(reply) >= 0) {
            position += presenter.indexOf(reply);
        }
        // Clamped to the last row. With 6 blocks, no comments and not loading there are 6 rows, so
        // target 6 becomes 5, the last block; an empty list gives -1, which scrollTo ignores.
        scrollTo(Math.min(position, getItemCount() - 1), smooth);
    }

    private void scrollTo(int position, boolean smooth) {
        if (position < 0) {
            return;
        }
        if (smooth) {
            // Goes through the layout manager's smoothScrollToPosition, which uses
            // ScrollSpeedScroller when the recycler has AdSnapHelper's manager.
            recyclerView.smoothScrollToPosition(position);
        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            // Plain scrollToPosition only brings the row into view, whereas the branch above puts
            // it at the top edge.
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * The position of the block showing the media itemId, or -1.
     */
    public int onFocusMediaItem(String itemId) {
        if (itemId == null) {
            return -1;
        }
        for (int i = 0; i < getBlocksCount(); i++) {
            Object item = scrollItems.get(i);
            // Only block positions are searched, and items that are not ScrollItem are skipped;
            // the first match wins.
            if (item instanceof ScrollPresenter.ScrollItem && itemId.equals(((ScrollPresenter.ScrollItem) item).getMediaId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebinds the comment row at pos; with an unknown position every row is rebound.
     */
    public void updateComment(int pos) {
        // An out-of-range position rebinds every row rather than failing.
        if (pos >= 0 && pos < getItemCount()) {
            notifyItemChanged(pos);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds a comment just posted (a reply when parent is not null) and returns its position.
     */
    public int insertComment(Comment comment, @Nullable Comment parent) {
        if (presenter == null) {
            // A comment posted before any were loaded starts an empty presenter.
            presenter = new CommentsPresenter(new ArrayList<Comment>());
        }
        // presenter.insert returns the index among comment rows; adding the block count turns it
        // into an adapter position.
        int position = getBlocksCount() + presenter.insert(comment, parent);
        count++;
        showCount();
        if (activity != null) {
            // The activity gets the new total as well, keeping it in step with the header.
            activity.updateCommentsCount(count);
        }
        // Notifying a single insertion animates the new row and shifts the rows below it.
        notifyItemInserted(position);
        return position;
    }

    /**
     * Highlights comment and scrolls to it once it is shown. Returns its current position, or -1
     * while the comments are still loading.
     */
    public int onFocusEditComment(Comment comment) {
        // Sets the focus first; the returned position is computed now, while the posted scroll
        // runs later.
        onFocusComment(comment);
        return positionOf(comment);
    }

    public void onFocusComment(Comment comment) {
        focusedComment = comment;
        // Posting defers the scroll, and FocusRunnable looks the position up when it runs, not
        // now.
        recyclerView.post(new FocusRunnable(this, comment));
    }

    private int positionOf(Comment comment) {
        int index = presenter != null ? presenter.indexOf(comment) : -1;
        // Maps a presenter index to an adapter position, keeping -1 for a comment that is not
        // listed.
        return index < 0 ? -1 : getBlocksCount() + index;
    }

    /**
     * Hides (blocked) or shows again the comments of authorId.
     */
    public void onBlockComment(String authorId, boolean blocked) {
        if (authorId == null || presenter == null) {
            return;
        }
        presenter.setIgnored(authorId, blocked);
        // Hiding or showing an author's comments can change many rows, so the whole list is
        // rebound.
        notifyDataSetChanged();
    }

    public boolean isAd(int position) {
        // Only blocks can be ads, so a position outside the block range is never an ad.
        return position >= 0 && position < getBlocksCount() && scrollItems.get(position) instanceof AdvHolder.AdvItem;
    }

    public void selectAd(int position) {
        // Clearing the old selection first makes both the old row and the new row rebind.
        unselectedAd();
        selectedAd = position;
        notifyItemChanged(position);
    }

    public void unselectedAd() {
        if (selectedAd >= 0) {
            int old = selectedAd;
            // Reset before notifying, so the rebind of the old row sees it as unselected.
            selectedAd = -1;
            notifyItemChanged(old);
        }
    }

    /**
     * Holder for the loading row, which needs no binding.
     */
    static final class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Scrolls to a focused comment after the list has been filled.
     */
    static final class FocusRunnable implements Runnable {
        final ScrollContentAndCommentsAdapter adapter;
        final Comment comment;

        FocusRunnable(ScrollContentAndCommentsAdapter adapter, Comment comment) {
            this.adapter = adapter;
            this.comment = comment;
        }

        @Override
        public void run() {
            int position = adapter.positionOf(comment);
            // A comment that is not listed when the runnable runs causes no scroll.
            if (position >= 0) {
                adapter.scrollTo(position, true);
            }
        }
    }
}
