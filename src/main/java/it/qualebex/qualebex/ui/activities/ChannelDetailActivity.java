/*
 * Shows a channel's title and description, a row that opens the channel itself, and a list of its
 * sub-channels loaded through ChannelCtrl.getChannels. The loading view is shown before the
 * request and hidden on either answer, using ChannelDetailVisibilityRunnable posted to a
 * main-thread handler. Every channel tap, from the row or from the adapter, ends in
 * ChannelActivity.start.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.util.List;

/**
 * A channel with sub-channels: its description, a row for all its items (its pages) and its
 * sub-channels, each opening its pages.
 */
public class ChannelDetailActivity extends CoreActivity implements ChannelsAdapter.OnChannelClickListener,
		CoreController.ParsedResponse<List<Channel>> {

	/**
	 * Bound to the main looper, so the visibility changes run on the UI thread even if the
	 * controller answers from another thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public View loadingView;
	public Channel channel;
	public ChannelsAdapter adapter;

	public static void start(Channel channel, Context context) {
		Intent intent = new Intent(context, ChannelDetailActivity.class).putExtra(ChannelActivity.CHANNEL_KEY, channel);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_detail);
		channel = (Channel) getIntent().getSerializableExtra(ChannelActivity.CHANNEL_KEY);
		// Without a channel extra there is nothing to show, so the screen closes before touching
		// any view.
		if (channel == null) {
			finish();
			return;
		}
		CNToolbar.build(this).showBack().titleView.setText(channel.getTitle());
		((TextView) findViewById(R.id.channel_detail_description)).setText(channel.getDescription());
		findViewById(R.id.channel_detail_all).setOnClickListener(v -> onChannelClick(channel));
		loadingView = findViewById(R.id.channel_detail_loading);
		RecyclerView recycler = findViewById(R.id.channel_detail_rv);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		recycler.setAdapter(adapter = new ChannelsAdapter(this));
		// Mode 1 makes the loading view visible until a response posts mode 0, which hides it.
		handler.post(new ChannelDetailVisibilityRunnable(this, 1));
		new ChannelCtrl(this).getChannels(channel, this);
	}

	@Override
	public void onSuccess(List<Channel> channels) {
		handler.post(new ChannelDetailVisibilityRunnable(this, 0));
		adapter.setChannels(channels);
	}

	@Override
	public void onError(String error) {
		handler.post(new ChannelDetailVisibilityRunnable(this, 0));
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBlockChannelClick(Channel channel) {
		onChannelClick(channel);
	}

	@Override
	public void onChannelClick(Channel channel) {
		// Passing this activity as the context means ChannelActivity.start adds no new-task flag.
		ChannelActivity.start(channel, this);
	}
}
