/*
 * Forwards the vertical delta of every scroll event to the adapter's handleUserScroll. The
 * horizontal delta and the userInitiated flag from the base listener are ignored.
 */
package it.qualebex.qualebex.ui.content.scroll;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.content.scroll.helpers.OnUserScrollListener;

public final class AdapterScrollListener extends OnUserScrollListener {

    public final ScrollContentAndCommentsAdapter adapter;

    @Override // it.qualebex.qualebex.ui.content.scroll.helpers.OnUserScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy, boolean userInitiated) {
        this.adapter.handleUserScroll(dy);
    }

    public AdapterScrollListener(ScrollContentAndCommentsAdapter scrollContentAndCommentsAdapter) {
        this.adapter = scrollContentAndCommentsAdapter;
    }
}
