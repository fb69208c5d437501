/*
 * Tests the channel detail screen reached from the Channel tab of the main screen. A channel with
 * sub-channels lists them, and each row, like the all button, starts the channel screen for its
 * own id. A hand-built channel whose sub-channel request fails ends with a toast and an empty
 * list. The fourth channel opens the filtered events listing instead of a channel screen.
 */
package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

public class ChannelDetailActivityTest extends ServerTest {

	/** The Channel tab of the main screen, a tap on its row-th channel. */
	public static MainActivity tapChannel(int row) {
		// setup() builds the main screen and its tab fragments; tapping the Channel tab then fills
		// the channel list, which must reach 9 rows before a row is tapped.
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		host.findViewById(R.id.tab_channel).performClick();
		ChannelsFragment fragment = (ChannelsFragment) host.fragments.get("CHANNELS_FRAGMENT");
		await(() -> fragment.adapter.getItemCount() == 9);
		// The recycler is laid out by hand so that getChildAt(row) returns a bound row; before a
		// layout pass it has no children.
		layout(fragment.getView().findViewById(R.id.channels_recycler)).getChildAt(row).performClick();
		return host;
	}

	/**
	 * measure(0, 0) passes MeasureSpec UNSPECIFIED for both dimensions. layout then gives a 1080
	 * by 4000 frame, tall enough to bind the rows the tests tap.
	 */
	static RecyclerView layout(RecyclerView recycler) {
		recycler.measure(0, 0);
		recycler.layout(0, 0, 1080, 4000);
		return recycler;
	}

	/**
	 * Asserts that the intent targets ChannelActivity, then returns the id of the Channel passed
	 * as a serializable extra under CHANNEL_KEY. A wrong target fails on the assertion before the
	 * cast is reached.
	 */
	static String channelOf(Intent intent) {
		assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
		return ((Channel) intent.getSerializableExtra(ChannelActivity.CHANNEL_KEY)).getId();
	}

	@Test
	public void aChannelWithSubChannelsShowsThemAndEachOpensItsPages() {
		// Row 2 is a channel with sub-channels, so the tap starts the detail screen rather than
		// the channel screen.
		Intent opened = shadowOf(tapChannel(2)).getNextStartedActivity();
		ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class, opened).setup().get();
		await(() -> detail.adapter.getItemCount() == 2 && detail.loadingView.getVisibility() == View.GONE);

		// Of the two sub-channel rows, row 1 opens channel 32, while the all button opens the
		// parent channel 3 itself.
		layout(detail.findViewById(R.id.channel_detail_rv)).getChildAt(1).performClick();
		assertEquals("32", channelOf(shadowOf(detail).getNextStartedActivity()));
		detail.findViewById(R.id.channel_detail_all).performClick();
		assertEquals("3", channelOf(shadowOf(detail).getNextStartedActivity()));
	}

	@Test
	public void subChannelsThatFailToLoadToast() throws Exception {
		// Only a sub_channels_url for parent 99 is set, so the sub-channel request fails.
		Channel unknown = new Channel(APICtrl.API, new JSONObject().put("id", "99").put("title", "X")
				.put("sub_channels_url", "channel/list/?parent=99"), false);
		ChannelDetailActivity.start(unknown, ui);
		ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class, shadowOf(ui).getNextStartedActivity()).setup().get();
		await(() -> ShadowToast.getLatestToast() != null);
		// After the failure the loader is hidden again and the adapter holds no rows.
		assertEquals(View.GONE, detail.loadingView.getVisibility());
		assertEquals(0, detail.adapter.getItemCount());
	}

	@Test
	public void theEventsChannelOpensTheEventsListing() {
		// Row 3 is the events channel. Its tap starts FilteredActivity with type EVENTS; the
		// default of -1 makes a missing extra fail the check.
		Intent opened = shadowOf(tapChannel(3)).getNextStartedActivity();
		assertEquals(FilteredActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(FilteredActivity.EVENTS, opened.getIntExtra(FilteredActivity.TYPE_KEY, -1));
	}
}
