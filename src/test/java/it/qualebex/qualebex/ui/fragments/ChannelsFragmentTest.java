package it.qualebex.qualebex.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ChannelClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

public class ChannelsFragmentTest extends ServerTest {

	private FragmentActivity host;

	private ChannelsFragment show(ChannelsFragment fragment) {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}

	private static List<String> titles(RecyclerView recycler) {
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
		ChannelsFragment fragment = show(new ChannelsFragment());
		RecyclerView recycler = fragment.getView().findViewById(R.id.channels_recycler);
		await(() -> fragment.adapter.getItemCount() > 0);
		assertEquals(View.GONE, fragment.progress.getVisibility());
		assertEquals(List.of("Cronaca", "Politica", "Sport", "Eventi", "Cucina", "Metro Linea 1", "Lungomare"), titles(recycler));

		assertTrue(fragment.adapter.listener instanceof ChannelClickListener);
		List<Channel> clicked = new ArrayList<>();
		fragment.adapter.listener = new ChannelsAdapter.OnChannelClickListener() {
			@Override
			public void onBlockChannelClick(Channel channel) {
			}

			@Override
			public void onChannelClick(Channel channel) {
				clicked.add(channel);
			}
		};
		recycler.getChildAt(2).performClick();
		assertEquals("3", clicked.get(0).getId());
	}

	@Test
	public void selectedChannelListsItsSubChannels() {
		ChannelsFragment top = show(new ChannelsFragment());
		await(() -> top.adapter.getItemCount() > 0);
		ChannelsFragment fragment = new ChannelsFragment();
		fragment.selectedChannel = top.adapter.channels.get(2);
		show(fragment);
		await(() -> fragment.adapter.getItemCount() > 0);
		assertEquals("Sport", fragment.toolbar.titleView.getText().toString());
		assertEquals(List.of("Calcio", "Basket"), titles(fragment.getView().findViewById(R.id.channels_recycler)));

		// while a channel is selected, a search submit does nothing and the text stays
		fragment.toolbar.searchField.setText("calcio");
		fragment.toolbar.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals("calcio", fragment.toolbar.searchField.getText().toString());
	}

	@Test
	public void searchSubmitOpensTheSearchAndClearsTheToolbar() {
		ChannelsFragment fragment = show(new ChannelsFragment());
		fragment.toolbar.searchButton.performClick();
		assertEquals(View.VISIBLE, fragment.toolbar.searchField.getVisibility());
		fragment.toolbar.searchField.setText("metro");
		fragment.toolbar.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		Intent search = shadowOf(host).getNextStartedActivity();
		assertEquals("it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity", search.getComponent().getClassName());
		assertTrue(search.getExtras().keySet().stream().anyMatch(k -> "metro".equals(search.getExtras().get(k))));
		assertEquals("", fragment.toolbar.searchField.getText().toString());
		assertEquals(View.GONE, fragment.toolbar.searchField.getVisibility());
		assertEquals(View.VISIBLE, fragment.toolbar.titleView.getVisibility());
	}

	@Test
	public void failedLoadShowsTheErrorAndATapLoadsAgain() {
		server.stop();
		ChannelsFragment fragment = show(new ChannelsFragment());
		await(() -> fragment.errorView.getVisibility() == View.VISIBLE);
		assertTrue(fragment.errorView.getText().length() > 0);
		assertEquals(View.GONE, fragment.progress.getVisibility());

		server = standin.StandInServer.start().useForApp();
		fragment.errorView.performClick();
		assertEquals(View.GONE, fragment.errorView.getVisibility());
		await(() -> fragment.adapter.getItemCount() == 7);
	}
}
