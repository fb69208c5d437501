/*
 * Shows a list of Channel objects in a RecyclerView, one item_channel row per channel with its
 * title. setChannels replaces the adapter's own list and redraws every row. Binding attaches a
 * click handler that passes the bound Channel to the listener given at construction.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the channels list, by title; a tap on a row goes to the listener's onChannelClick.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ChannelHolder> {

	public interface OnChannelClickListener {
		void onBlockChannelClick(Channel channel);

		void onChannelClick(Channel channel);
	}

	public OnChannelClickListener listener;
	/**
	 * The adapter's own list: setChannels clears it and copies the caller's items in, so later
	 * changes to the caller's list are not shown until setChannels is called again.
	 */
	public final List<Channel> channels = new ArrayList<>();

	public ChannelsAdapter(OnChannelClickListener listener) {
		this.listener = listener;
	}

	public void setChannels(List<Channel> list) {
		channels.clear();
		channels.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}

	@NonNull
	@Override
	public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
		Channel channel = channels.get(position);
		holder.title.setText(channel.getTitle());
		// The lambda captures the Channel for this position at bind time. Rebinding a recycled
		// holder replaces it with a handler for the new channel.
		holder.itemView.setOnClickListener(v -> listener.onChannelClick(channel));
	}

	public static class ChannelHolder extends RecyclerView.ViewHolder {

		public final TextView title;

		public ChannelHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.channel_title);
		}
	}
}
