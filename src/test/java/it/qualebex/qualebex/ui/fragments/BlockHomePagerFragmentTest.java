/*
 * Checks the home pager that MainActivity shows without any tab tap. It covers loading blocks from
 * the test server, opening an item, the web ad page, impressions, loading the next page and
 * reloading, and the error view while the server is down. open() only builds the activity and
 * picks the fragment. page() is public and static and needs only the pager; it waits until
 * ViewPager2 has put a page fragment's view into that position's holder.
 */
package it.qualebex.qualebex.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import standin.StandInServer;

public class BlockHomePagerFragmentTest extends ServerTest {

	private MainActivity host;
	private BlockHomePagerFragment fragment;

	private void open() {
		host = Robolectric.buildActivity(MainActivity.class).setup().get();
		fragment = (BlockHomePagerFragment) host.fragments.get("BLOCK_PAGER_FRAGMENT");
	}

	/** The view of the pager's page at position, once its fragment is in. */
	public static View page(androidx.viewpager2.widget.ViewPager2 pager, int position) {
		// ViewPager2 keeps its pages in a RecyclerView that is its first child; reaching holders
		// goes through that child.
		RecyclerView pages = (RecyclerView) pager.getChildAt(0);
		await(() -> {
			RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
			// A holder alone is not enough, because the page fragment's view is added to it later,
			// so its container must also have a child.
			return holder != null && ((android.view.ViewGroup) holder.itemView).getChildCount() > 0;
		});
		return pages.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void homePagesOpenAnItemLoadMoreAndReload() {
		open();
		// six blocks of the seed's home and its web ad, then the "load more" page
		await(() -> !fragment.loading && fragment.blockAdapter.getItemCount() == 8);
		// Position 7, the last of 8, is the item that loads more.
		assertTrue(fragment.blockAdapter.isLoadMore(7));
		// Once content is loaded the placeholder is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, fragment.placeholderView.getVisibility());

		RecyclerView items = page(fragment.viewPager, 0).findViewById(R.id.block_recycler);
		// The first block lists exactly one item, 1001.
		await(() -> items.getChildCount() == 1);
		assertEquals("Chiusa via Toledo per lavori alla rete idrica", ((android.widget.TextView) items.getChildAt(0).findViewById(R.id.content_title)).getText().toString());
		items.getChildAt(0).performClick();
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getStringExtra(ContentActivity.URL_KEY).contains("1001"));

		fragment.viewPager.setCurrentItem(1, false);
		View ad = page(fragment.viewPager, 1);
		assertEquals(View.VISIBLE, ad.findViewById(R.id.block_ad).getVisibility());
		// The ad page's WebView is filled with loadDataWithBaseURL, and the shadow records the
		// last data passed to it.
		assertTrue(shadowOf((WebView) ad.findViewById(R.id.block_ad_web)).getLastLoadDataWithBaseURL().data.contains("Pizzeria del Golfo"));
		fragment.viewPager.setCurrentItem(2, false);
		// Turning to page 2 and idling records impressions for the items that page shows, 1005 and
		// 1014 among them.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fragment.impressionsCtrl.seen.containsAll(Arrays.asList("1005", "1014")));
		assertFalse(fragment.isFirstItem());

		// the next page repeats what is listed already, and it is the last one
		fragment.viewPager.setCurrentItem(7, false);
		// Advances the main looper clock by 600 ms so delayed work posted on reaching the
		// load-more page has run before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		await(() -> !fragment.loading && fragment.page == 2);
		// Page 2 adds no new block and is the last, so the load-more item goes: 8 − 1 = 7.
		assertEquals(7, fragment.blockAdapter.getItemCount());

		fragment.goToFirstItem();
		assertTrue(fragment.isFirstItem());
		// getHome() starts again from page 1, which brings back 8 items with load-more and resets
		// page to 1.
		fragment.getHome();
		await(() -> !fragment.loading && fragment.blockAdapter.getItemCount() == 8);
		assertEquals(1, fragment.page);
	}

	@Test
	public void failedLoadShowsTheErrorViewATapLoadsAgain() {
		// The port is kept so the server restarted below listens where the app already sends its
		// requests.
		int port = server.port();
		server.stop();
		open();
		await(() -> fragment.errorView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, fragment.contentView.getVisibility());
		// The refresh spinner must be stopped after a failed load as well.
		assertFalse(fragment.swipeRefresh.isRefreshing());

		// The server restarts on the same port before the error view is tapped.
		server = StandInServer.start(port).useForApp();
		fragment.errorView.performClick();
		await(() -> !fragment.loading && fragment.blockAdapter.getItemCount() == 8);
		assertEquals(View.VISIBLE, fragment.contentView.getVisibility());
		assertEquals(View.GONE, fragment.errorView.getVisibility());
	}
}
