/*
 * Sets up a RecyclerView for scrolling content. The constructor installs a LinearLayoutManager
 * whose smooth scrolls use ScrollSpeedScroller. listenSnap later adds an AdSnapScrollListener
 * built from this helper and the adapter. The layout manager is in place from construction, but
 * the listener needs the adapter, so listenSnap has to come after the adapter exists. Each call to
 * listenSnap adds a further listener.
 */
package it.qualebex.qualebex.ui.content.scroll.helpers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;
import it.qualebex.qualebex.ui.content.scroll.ScrollSpeedScroller;
import scroll.ads.AdSnapScrollListener;

/**
 * Gives the recycler its layout manager and, once the adapter is known, snaps ads into view
 * when scrolling stops (AdSnapScrollListener).
 */
public class AdSnapHelper {

    public final RecyclerView recyclerView;
    public ScrollContentAndCommentsAdapter adapter;
    public final VariableScrollSpeedLinearLayoutManager layoutManager;

    public AdSnapHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        layoutManager = new VariableScrollSpeedLinearLayoutManager(recyclerView.getContext());
        // Replaces any layout manager already set on the recycler.
        recyclerView.setLayoutManager(layoutManager);
    }

    public VariableScrollSpeedLinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void listenSnap(ScrollContentAndCommentsAdapter adapter) {
        this.adapter = adapter;
        recyclerView.addOnScrollListener(new AdSnapScrollListener(this, adapter));
    }

    /**
     * A LinearLayoutManager whose smooth scrolls use the ScrollSpeedScroller timing.
     */
    public static class VariableScrollSpeedLinearLayoutManager extends LinearLayoutManager {

        public VariableScrollSpeedLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A new scroller is built for each request and aimed only at position.
            RecyclerView.SmoothScroller smoothScroller = new ScrollSpeedScroller(recyclerView.getContext(), recyclerView);
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
