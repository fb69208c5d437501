/*
 * Smooth scroller whose timing for long scrolls is scaled by the list's height.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollSpeedScroller extends LinearSmoothScroller {

    public final RecyclerView recyclerView;

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final int calculateTimeForScrolling(int dx) {
        // Distances under 10 px keep the base class timing.
        if (dx < 10) {
            return super.calculateTimeForScrolling(dx);
        }
        // Base time × 400 ÷ half the list height, plus 100 ms. For example, a base of 50 ms on a
        // 1000 px list gives 50×400/500 + 100 = 140 ms.
        return (int) (((super.calculateTimeForScrolling(dx) * 400) / (this.recyclerView.getHeight() / 2.0f)) + 100.0f);
    }

    public ScrollSpeedScroller(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }
}
