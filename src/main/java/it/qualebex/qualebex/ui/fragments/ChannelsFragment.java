/*
 * Shows a list of channels, or one channel's sub-channels, and loads it through ChannelCtrl with
 * itself as the callback. onViewCreated starts the first load. onSuccess fills the adapter, and
 * onError puts the message in the error view, where a tap loads again. Both callbacks return early
 * once the view is gone, because the answer may arrive after the layout was destroyed.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ChannelClickListener;
import app.listeners.ChannelSearchListener;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.util.List;

/**
 * The Channel tab: the channels of ChannelCtrl, or the sub-channels of selectedChannel when one is
 * set, with the toolbar's search of contents. A tap on a channel goes to ChannelClickListener.
 */
public class ChannelsFragment extends CoreFragment implements CoreController.ParsedResponse<List<Channel>> {

	/**
	 * The channel whose sub-channels are listed; null for the top level.
	 */
	public Channel selectedChannel;
	public CNToolbar toolbar;
	public ChannelCtrl channelCtrl;
	public ChannelsAdapter adapter;
	public View progress;
	/**
	 * Shows why the list did not load; a tap on it loads again.
	 */
	public TextView errorView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelCtrl = new ChannelCtrl(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_channels, container, false);
		toolbar = CNToolbar.build(getActivity(), view)
				.setTitle(R.string.channels, CNToolbar.GRAVITY_CENTER)
				.showSearch(new ChannelSearchListener(this));
		// The toolbar starts with the generic channels title, and a selected channel replaces it
		// with its own title.
		if (selectedChannel != null) {
			toolbar.titleView.setText(selectedChannel.getTitle());
		}
		progress = view.findViewById(R.id.channels_progress);
		errorView = view.findViewById(R.id.channels_error);
		errorView.setOnClickListener(v -> loadChannels());
		RecyclerView recycler = view.findViewById(R.id.channels_recycler);
		recycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
		adapter = new ChannelsAdapter(new ChannelClickListener(this));
		recycler.setAdapter(adapter);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadChannels();
	}

	public void loadChannels() {
		// Progress is shown and the error is hidden before each request, so a retry from the error
		// view starts clean. The answer comes back through onSuccess or onError.
		progress.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		channelCtrl.getChannels(selectedChannel, this);
	}

	@Override
	public void onSuccess(List<Channel> channels) {
		// Without a view these fields point into a destroyed layout, so a late answer is dropped.
		if (getView() == null) return;
		progress.setVisibility(View.GONE);
		// The adapter takes the whole list, and the error view stays hidden from loadChannels.
		adapter.setChannels(channels);
	}

	@Override
	public void onError(String error) {
		if (getView() == null) return;
		progress.setVisibility(View.GONE);
		// The controller's message is shown as it is, and a tap on it calls loadChannels again.
		errorView.setText(error);
		errorView.setVisibility(View.VISIBLE);
	}
}
