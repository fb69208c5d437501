/*
 * Drives ad selection from the scroll state of the fragment's list. When dragging starts, the
 * adapter's selected ad is cleared. When the list comes to rest, the visible rows are scanned in
 * order, and the first ad row that is less than half scrolled past the top of the screen is
 * smoothly scrolled to and marked selected. The listener reads the fragment's recyclerView,
 * scrollItems and recyclerAdapter, so those must be set before scrolling begins.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdScrollListener extends RecyclerView.OnScrollListener {

    public final ScrollContentFragment fragment;

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only defers to the base class; all the work happens when the scroll state changes.
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ScrollContentFragment scrollContentFragment = this.fragment;
        // Settling does nothing.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                scrollContentFragment.recyclerAdapter.unselectedAd();
                return;
            }
            return;
        }
        RecyclerView.LayoutManager layoutManager = scrollContentFragment.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View child = layoutManager.getChildAt(i);
                // A null child falls back to position 0, but the check below skips null children
                // anyway.
                int position = child != null ? layoutManager.getPosition(child) : 0;
                if (child != null && (scrollContentFragment.scrollItems.get(position) instanceof AdvHolder.AdvItem)) {
                    int[] location = new int[2];
                    child.getLocationOnScreen(location);
                    // location[1] is the row's top in screen pixels. For a 400 px ad row whose top
                    // is at -150, top is 150, which is under 200 (half the height), so the row is
                    // chosen. At -250 it is not chosen, and a top of exactly 0 is also skipped.
                    int top = Math.abs(location[1]);
                    if (top > 0 && top < child.getHeight() * 0.5f) {
                        scrollContentFragment.recyclerView.smoothScrollToPosition(position);
                        scrollContentFragment.recyclerAdapter.selectAd(position);
                        // Returns at the first match, so at most one ad is selected each time the
                        // list stops.
                        return;
                    }
                }
            }
        }
    }

    public AdScrollListener(ScrollContentFragment scrollContentFragment) {
        this.fragment = scrollContentFragment;
    }
}
