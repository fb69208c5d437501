/*
 * Load-more pager adapter shared by two hosts, chosen by type: type 0 treats target as a
 * ChannelActivity and any other type as a BlockPagerFragment, so the target must match the type or
 * the casts fail. It routes page requests and scroll events to the host, recording impressions
 * and, for the fragment, analytics and tab-scroll state.
 */
package it.qualebex.qualebex.ui.activities;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

import tasks.BlockPagerTask;

public final class PagerLoadMoreAdapter extends LoadMoreBlockAdapter {

    public final int type;

    public final Object target;

    public PagerLoadMoreAdapter(Object target, FragmentActivity activity, ViewPager2 viewPager, boolean isToday, int type) {
        super(activity, viewPager, isToday);
        this.type = type;
        this.target = target;
    }

    @Override
    public final void loadPages(int page) {
        switch (type) {
            case 0:
                ((ChannelActivity) target).loadNextPage(false);
                break;

            default:
                BlockPagerFragment fragment = (BlockPagerFragment) target;
                String feedNavigator = fragment.feedNavigatorUrl;
                // The fragment host loads more only when its feed navigator URL is set and
                // non-empty, and does so through a BlockPagerTask posted after 500 ms.
                if (feedNavigator != null && !feedNavigator.isEmpty()) {
                    fragment.handler.postDelayed(new BlockPagerTask(fragment, 1), 500L);
                }
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position) {
        switch (type) {
            case 0:
                // The base scroll handling runs first in both branches.
                super.onPageScrolled(position);
                ((ChannelActivity) target).impressionsCtrl.loadImpression(position);
                break;

            default:
                super.onPageScrolled(position);
                QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(getContext().getApplicationContext());
                QualeBexSession session = QualeBexSession.getInstance(getContext().getApplicationContext());

                BlockPagerFragment blockPagerFragment = (BlockPagerFragment) target;

                // Check for every scroll if the feed navigator is today
                final String feedNavigator = blockPagerFragment.feedNavigatorUrl;
                // The today flag is recomputed on every scroll because the fragment's feed
                // navigator URL can change; it is true only when the URL contains the portal
                // address.
                final boolean isToday = feedNavigator != null && feedNavigator.contains("https://www.portal.example");
                blockPagerFragment.blockAdapter.setIsToday(isToday);
                boolean isLoadMore = blockPagerFragment.blockAdapter.isLoadMore(position);
                // The load-more page is skipped. For real pages the scroll is tracked with a
                // 1-based position, so position 0 is reported as 1, and an impression is recorded.
                if (!isLoadMore) {
                    analytics.trackHomeScrolled(session.getUser(), position + 1);
                    blockPagerFragment.impressionsCtrl.loadImpression(position);
                }

                if (blockPagerFragment.pagerListener != null) {
                    // Tab scrolling is enabled only while the first page is shown.
                    blockPagerFragment.pagerListener.setTabScrollEnabled(position == 0);
                }
                break;
        }
    }
}
