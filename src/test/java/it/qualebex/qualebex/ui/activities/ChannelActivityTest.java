/*
 * Robolectric tests for the channel screen. The first test opens the third channel of the fetched
 * list and checks four things: the paged blocks, the tap on a video, the two kinds of ad page, and
 * the load-more page that follows. The second test opens a channel built by hand with id 99, whose
 * load fails, and expects the error toast and the screen to close.
 */
package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragmentTest;

public class ChannelActivityTest extends ServerTest {

	/**
	 * Starts the screen through the activity's own start helper. It then builds ChannelActivity
	 * from the intent that helper recorded, so the activity gets the same extras the app would
	 * pass.
	 */
	private ChannelActivity open(Channel channel) {
		ChannelActivity.start(channel, ui);
		return Robolectric.buildActivity(ChannelActivity.class, shadowOf(ui).getNextStartedActivity()).setup().get();
	}

	@Test
	public void channelPagesWithAdsAndLoadMore() {
		Answer<List<Channel>> channels = new Answer<>();
		new ChannelCtrl(ui).getChannels(channels);
		// The channel list is fetched first because the screen is opened with a Channel object
		// taken from it; index 2 picks the third entry.
		ChannelActivity activity = open(channels.get().get(2));
		// sport: a video, a news item, the web ad and the AdMob slot, then "load more"
		await(() -> activity.blockAdapter.getItemCount() == 5);
		// page holds the number of the next page to request. It is 2 once the first page is in,
		// and 3 after the load-more request below.
		assertEquals(2, activity.page);
		await(() -> activity.loadingView.getVisibility() == View.GONE);

		// A smoothScroll of false switches the page at once, so the page's view exists for the
		// lookup that follows.
		activity.blockAdapter.viewPager.setCurrentItem(0, false);
		View video = BlockHomePagerFragmentTest.page(activity.blockAdapter.viewPager, 0);
		((android.view.ViewGroup) video).getChildAt(0).performClick();
		// Clicking the first child of the video page must start the fullscreen video activity. The
		// check reads the intent the click recorded.
		Intent played = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoFullscreenActivity.class.getName(), played.getComponent().getClassName());

		// the web ad shows its markup under the label; the AdMob slot keeps its label alone
		activity.blockAdapter.viewPager.setCurrentItem(2, false);
		View ad = BlockHomePagerFragmentTest.page(activity.blockAdapter.viewPager, 2);
		assertEquals(View.VISIBLE, ad.findViewById(R.id.block_ad).getVisibility());
		// getLastLoadDataWithBaseURL returns the markup last passed to the WebView's
		// loadDataWithBaseURL, so the ad's HTML body can be searched for its text.
		assertTrue(shadowOf((WebView) ad.findViewById(R.id.block_ad_web)).getLastLoadDataWithBaseURL().data.contains("Palestra Vomero"));
		activity.blockAdapter.viewPager.setCurrentItem(3, false);
		View admob = BlockHomePagerFragmentTest.page(activity.blockAdapter.viewPager, 3);
		assertEquals(View.VISIBLE, admob.findViewById(R.id.block_ad).getVisibility());
		assertEquals(View.GONE, admob.findViewById(R.id.block_ad_web).getVisibility());

		// the second page has no items, so its ads are left out too
		activity.blockAdapter.viewPager.setCurrentItem(4, false);
		// Moving to position 4, the load-more item, triggers the next request. page then advances
		// to 3, and position 4 is still the load-more item because that request added nothing.
		await(() -> activity.page == 3 && activity.blockAdapter.isLoadMore(4));
		assertEquals(5, activity.blockAdapter.getItemCount());
		// The impressions controller must list id 1003 among those seen while the pages were
		// browsed.
		assertTrue(activity.impressionsCtrl.seen.contains("1003"));
	}

	@Test
	public void failedLoadToastsAndCloses() throws Exception {
		// The Channel is made by hand with only an id and a content_url for id 99. Its load fails,
		// so the screen shows the error_loading toast and finishes.
		Channel unknown = new Channel(APICtrl.API, new JSONObject().put("id", "99").put("content_url", "item/list/by_channel/?id=99"), false);
		ChannelActivity activity = open(unknown);
		await(activity::isFinishing);
		assertEquals(activity.getString(R.string.error_loading), ShadowToast.getTextOfLatestToast());
	}
}
