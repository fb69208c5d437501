package scroll.ads;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;
import it.qualebex.qualebex.ui.content.scroll.helpers.AdSnapHelper;

/**
 * Scroll listener to force the Ad visualization every time
 */
public final class AdSnapScrollListener extends RecyclerView.OnScrollListener {

  public final AdSnapHelper snapHelper;
  public final ScrollContentAndCommentsAdapter adapter;

  public AdSnapScrollListener(final AdSnapHelper snapHelper,
                              final ScrollContentAndCommentsAdapter adapter) {
    this.snapHelper = snapHelper;
    this.adapter = adapter;
  }

  @Override
  public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
  }

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    switch (newState) {
      case RecyclerView.SCROLL_STATE_IDLE:
        View ad;
        {

          final RecyclerView.LayoutManager layoutManager = snapHelper.recyclerView.getLayoutManager();
          // No layout manager means no children to check.
          if (layoutManager == null) return;

          int distanceInPx;
          for (int i = 0; i < layoutManager.getChildCount(); i++) {
            ad = layoutManager.getChildAt(i);
            if (ad != null) {
              final int position = layoutManager.getPosition(ad);
              if (snapHelper.adapter.isAd(position)) {
                final int[] location = new int[2];
                ad.getLocationOnScreen(location);
                final int[] listLocation = new int[2];
                snapHelper.recyclerView.getLocationOnScreen(listLocation);
                final float adHeightPerc = ad.getHeight() * .5f;
                // Top of the ad from the list's top, above or below it; e.g. an 800px ad at -300
                // gives 300, under its 400 half, so it snaps.
                distanceInPx = Math.abs(location[1] - listLocation[1]);
                // A top at exactly the list's top is already aligned and left alone.
                if (distanceInPx > 0) {
                  // Snap to the ad when it is less than half off screen
                  if (distanceInPx < adHeightPerc) {
                    snapHelper.recyclerView.smoothScrollToPosition(position);
                    snapHelper.adapter.selectAd(position);

                    // Exits only the loop, so just the first matching child is snapped.
                    break;
                  }
                }
              }
            }
          }

        }
        break;
      case RecyclerView.SCROLL_STATE_DRAGGING:
        // Dragging clears the selection before any new snap.
        adapter.unselectedAd();
        break;
    }
  }
}
