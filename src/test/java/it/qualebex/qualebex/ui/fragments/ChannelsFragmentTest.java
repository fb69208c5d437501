/*
 * Checks the channels tab of MainActivity: the channel list from the test server, a row opening
 * ChannelActivity, the toolbar search handing its query to the search screen, and the error view
 * with a retry. show() builds the activity, taps the channels tab and returns the fragment found
 * under its key. titles() lays the list out in a fixed box and reads the title of each created
 * row.
 */
package it.qualebex.qualebex.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;

public class ChannelsFragmentTest extends ServerTest {

	private MainActivity host;

	private ChannelsFragment show() {
		host = Robolectric.buildActivity(MainActivity.class).setup().get();
		host.findViewById(R.id.tab_channel).performClick();
		return (ChannelsFragment) host.fragments.get("CHANNELS_FRAGMENT");
	}

	private static List<String> titles(RecyclerView recycler) {
		// Unspecified measure, then a 1080×4000 layout, so all nine rows are created; titles()
		// reads only children, so rows beyond that box would be missing.
		recycler.measure(0, 0);
		recycler.layout(0, 0, 1080, 4000);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < recycler.getChildCount(); i++) {
			out.add(((TextView) recycler.getChildAt(i).findViewById(R.id.channel_title)).getText().toString());
		}
		return out;
	}

	@Test
	public void channelsShowAndARowOpensItsChannel() {
		ChannelsFragment fragment = show();
		RecyclerView recycler = fragment.getView().findViewById(R.id.channels_recycler);
		await(() -> fragment.adapter.getItemCount() > 0);
		assertEquals(View.GONE, fragment.progress.getVisibility());
		// The server's channels, in the order the list shows them.
		assertEquals(List.of("Cronaca", "Politica", "Sport", "Eventi", "Cucina", "Metro Linea 1", "Lungomare", "Vicino a te", "Cinema"), titles(recycler));

		recycler.getChildAt(0).performClick();
		Intent channel = shadowOf(host).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
		// The first row passes its Channel as a serializable extra; its id must be "1".
		assertEquals("1", ((Channel) channel.getSerializableExtra(ChannelActivity.CHANNEL_KEY)).getId());
	}

	@Test
	public void searchSubmitOpensTheSearchAndClearsTheToolbar() {
		ChannelsFragment fragment = show();
		// The search button reveals the search field, which starts hidden.
		fragment.toolbar.searchButton.performClick();
		assertEquals(View.VISIBLE, fragment.toolbar.searchField.getVisibility());
		fragment.toolbar.searchField.setText("metro");
		fragment.toolbar.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		Intent search = shadowOf(host).getNextStartedActivity();
		// Compared by name because SearchContentsActivity is not imported in this file.
		assertEquals("it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity", search.getComponent().getClassName());
		// The extra's key is not pinned down here, so any extra equal to "metro" passes.
		assertTrue(search.getExtras().keySet().stream().anyMatch(k -> "metro".equals(search.getExtras().get(k))));
		// After submitting, the toolbar clears the field, hides it and shows the title again.
		assertEquals("", fragment.toolbar.searchField.getText().toString());
		assertEquals(View.GONE, fragment.toolbar.searchField.getVisibility());
		assertEquals(View.VISIBLE, fragment.toolbar.titleView.getVisibility());
	}

	@Test
	public void failedLoadShowsTheErrorAndATapLoadsAgain() {
		server.stop();
		ChannelsFragment fragment = show();
		await(() -> fragment.errorView.getVisibility() == View.VISIBLE);
		// The error view must carry some text, whatever it says.
		assertTrue(fragment.errorView.getText().length() > 0);
		assertEquals(View.GONE, fragment.progress.getVisibility());

		// A fresh server is started with start(), without reusing the old port, and set with
		// useForApp() before the tap.
		server = standin.StandInServer.start().useForApp();
		fragment.errorView.performClick();
		// The tap hides the error at once, before the reload ends with the nine channels.
		assertEquals(View.GONE, fragment.errorView.getVisibility());
		await(() -> fragment.adapter.getItemCount() == 9);
	}
}
