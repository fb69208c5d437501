package it.qualebex.qualebex.ui.content.scroll.helpers;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll listener that tells whether the user is moving the list (dragging, or the fling that
 * follows) or the list is moved by code.
 */
public abstract class OnUserScrollListener extends RecyclerView.OnScrollListener {

	public boolean userScrolling;

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (newState == RecyclerView.SCROLL_STATE_DRAGGING) userScrolling = true;
		else if (newState == RecyclerView.SCROLL_STATE_IDLE) userScrolling = false;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		onScrolled(recyclerView, dx, dy, userScrolling);
	}

	public abstract void onScrolled(RecyclerView recyclerView, int dx, int dy, boolean userInitiated);
}
