/*
 * Turns bottom bar taps in the main activity into fragment switches. A first tap saves the current
 * fragment as previous, sets a new current one and calls showCurrentFragment. A repeat tap acts on
 * the fragment already shown: the news tab reloads home data or goes back to the first page, and
 * the feed tab scrolls to the top. The channel tab delegates to openChannel, and the profile tab
 * opens the settings fragment.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;

public final class MainBottomBarListener implements BottomBarHandler.OnBottomBarSelectListener {

    public final MainActivity activity;

    public MainBottomBarListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onNewsClick() {
        MainActivity mainActivity = this.activity;
        // previousFragment is saved before currentFragment is overwritten, so the old value is
        // kept; every switch below follows the same order.
        mainActivity.previousFragment = mainActivity.currentFragment;
        mainActivity.currentFragment = MainActivity.CurrentFragment.BLOCK_PAGER_FRAGMENT;

        mainActivity.showCurrentFragment();
    }

    @Override
    public void onFeedClick() {
        MainActivity activity = this.activity;
        // The bar is set to index 1, the same index that the Facebook login handler maps to the
        // feed fragment.
        activity.bottomBar.setSelectedIndex(1, false);

        activity.previousFragment = activity.currentFragment;
        activity.currentFragment = MainActivity.CurrentFragment.FEED_FRAGMENT;

        activity.showCurrentFragment();
    }

    @Override
    public void onNewsReClick() {
        MainActivity activity = this.activity;

        String key = MainActivity.CurrentFragment.getKey(activity.currentFragment);

        // The instanceof check skips the reset when the entry for the current key is missing
        // (null) or of another type.
        if (activity.fragments.get(key) instanceof BlockHomePagerFragment) {
            BlockHomePagerFragment fragment = (BlockHomePagerFragment) activity.fragments.get(MainActivity.CurrentFragment.getKey(activity.currentFragment));

            // If the pager is already on its first item, the home data is fetched again; otherwise
            // the pager moves back to the first item.
            if (fragment.isFirstItem()) {
                fragment.getHome();
            } else {
                fragment.goToFirstItem();
            }
        }
    }

    @Override
    public void onFeedReClick() {
        MainActivity activity = this.activity;

        String key = MainActivity.CurrentFragment.getKey(activity.currentFragment);

        // If the feed is not the fragment being shown, an analytics event is sent and the feed is
        // opened instead of scrolled.
        if (activity.fragments.get(key) instanceof FeedFragment) {
            ((FeedFragment) activity.fragments.get(MainActivity.CurrentFragment.getKey(activity.currentFragment))).scrollToTop();

        } else {
            ((MainAppLauncher) activity.getApplicationContext()).getAnalytics().trackEvent(4, 14, "");
            activity.previousFragment = activity.currentFragment;

            activity.currentFragment = MainActivity.CurrentFragment.FEED_FRAGMENT;
            activity.showCurrentFragment();
        }
    }

    @Override
    public void onChannelClick() {

        this.activity.openChannel(null);
    }

    @Override
    public void onNotificationsClick() {
        MainActivity activity = this.activity;

        activity.previousFragment = activity.currentFragment;
        activity.currentFragment = MainActivity.CurrentFragment.NOTIFICATIONS_FRAGMENT;

        activity.showCurrentFragment();
    }

    @Override
    public void onProfileClick() {
        MainActivity activity = this.activity;

        activity.previousFragment = activity.currentFragment;
        activity.currentFragment = MainActivity.CurrentFragment.SETTINGS_FRAGMENT;

        activity.showCurrentFragment();
    }
}
