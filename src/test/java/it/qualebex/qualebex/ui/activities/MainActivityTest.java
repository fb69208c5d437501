/*
 * Checks the bottom bar of the main screen. Each tab shows its own fragment, while the news pager
 * fragment stays the same instance, hidden and then shown again. A tap on news while its pager is
 * on another page returns it to page 0. A further tap on page 0 starts a reload.
 */
package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragment;

/**
 * The main screen's bottom bar.
 */
public class MainActivityTest extends ServerTest {

	@Test
	public void eachTabShowsItsFragmentAndKeepsTheOthers() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BlockHomePagerFragment news = (BlockHomePagerFragment) main.fragments.get("BLOCK_PAGER_FRAGMENT");
		assertTrue(news.isVisible());
		// tabs and shown are parallel arrays. News is index 0 of the bar, so entry i of the arrays
		// is bar index i + 1.
		int[] tabs = {R.id.tab_feed, R.id.tab_channel, R.id.tab_notifications, R.id.tab_profile};
		String[] shown = {"FEED_FRAGMENT", "CHANNELS_FRAGMENT", "NOTIFICATIONS_FRAGMENT", "SETTINGS_FRAGMENT"};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(shown[i], MainActivity.CurrentFragment.getKey(main.currentFragment));
			assertTrue(main.fragments.get(shown[i]).isVisible());
			assertFalse(news.isVisible());
			assertEquals(i + 1, main.getBottomBarHandler().getSelectedIndex());
		}
		main.findViewById(R.id.tab_news).performClick();
		assertSame(news, main.fragments.get("BLOCK_PAGER_FRAGMENT"));
		assertTrue(news.isVisible());
		// previousFragment keeps the tab shown before news came back, settings, the last tab in
		// the loop.
		assertEquals(MainActivity.CurrentFragment.SETTINGS_FRAGMENT, main.previousFragment);
	}

	@Test
	public void reTappingNewsGoesBackToTheFirstPageThenReloads() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BlockHomePagerFragment news = (BlockHomePagerFragment) main.fragments.get("BLOCK_PAGER_FRAGMENT");
		await(() -> !news.loading && news.blockAdapter.getItemCount() > 3);
		// Moves the pager off page 0 so that the next news tap has a page to return to.
		news.viewPager.setCurrentItem(2, false);
		main.findViewById(R.id.tab_news).performClick();
		assertEquals(0, news.viewPager.getCurrentItem());
		// The first tap only scrolls back, so loading stays false; the tap made while already on
		// page 0 is the one that reloads.
		assertFalse(news.loading);
		main.findViewById(R.id.tab_news).performClick();
		assertTrue(news.loading);
		await(() -> !news.loading && news.blockAdapter.getItemCount() > 3);
	}
}
