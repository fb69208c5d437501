/*
 * Checks the zone editor that a zone row in a signed-in user's feed opens. Switching a topic on
 * there must add its tag to user u1's subscriptions in the server's store. Switching a default
 * topic must leave it checked and show an info toast.
 */
package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.ui.feed.FeedFragment;

public class EditZoneActivityTest extends ServerTest {

	/**
	 * Returns the switch of the row whose edit_zone_title equals title, or fails with an
	 * AssertionError naming it. Every row must already be laid out, because
	 * findViewHolderForAdapterPosition returns null for a row that is not.
	 */
	static CompoundButton switchOf(RecyclerView list, String title) {
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
			if (((TextView) holder.itemView.findViewById(R.id.edit_zone_title)).getText().toString().equals(title))
				return holder.itemView.findViewById(R.id.edit_zone_switch);
		}
		throw new AssertionError(title);
	}

	@Test
	public void aZoneRowOpensItsTopicsAndSwitchingOneOnFollowsIt() throws Exception {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_feed).performClick();
		FeedFragment feed = (FeedFragment) main.fragments.get("FEED_FRAGMENT");
		await(() -> !feed.loading);
		RecyclerView rows = feed.getView().findViewById(R.id.feed_rv);
		// Scans the feed adapter from position 0 for the first item whose type name is zone. The
		// loop has no upper bound, so the feed must contain one.
		int zone = 0;
		while (!"zone".equals(feed.adapter.getItem(zone).getTypeName()))
			zone++;
		rows.findViewHolderForAdapterPosition(zone).itemView.performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(EditZoneActivity.class.getName(), opened.getComponent().getClassName());

		EditZoneActivity activity = Robolectric.buildActivity(EditZoneActivity.class, opened).setup().get();
		// The editor's content view is its topic list, taken as the first child of
		// android.R.id.content.
		RecyclerView topics = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		await(() -> topics.getAdapter().getItemCount() == 3);
		// Idling the main looper lays out the three rows, so switchOf can find their holders.
		shadowOf(Looper.getMainLooper()).idle();

		CompoundButton food = switchOf(topics, "Cucina e ricette");
		assertFalse(food.isChecked());
		food.performClick();
		Map<String, Map<String, Object>> users = field(field(server, "store"), "users");
		// The subscriptions list of user u1 in the server's store must come to include the new
		// topic's tag.
		await(() -> ((List<?>) users.get("u1").get("subscriptions")).contains("tag-ricette"));

		// a default topic stays on
		CompoundButton news = switchOf(topics, "Notizie dal quartiere");
		news.performClick();
		assertTrue(news.isChecked());
		// The click on a default topic is refused rather than sent. The switch stays checked, and
		// the latest toast is the edit_zone_dialog_info text.
		assertEquals(activity.getString(R.string.edit_zone_dialog_info), ShadowToast.getTextOfLatestToast());
	}
}
