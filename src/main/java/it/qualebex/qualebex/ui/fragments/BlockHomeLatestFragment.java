package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.responses.BlockHomeLatestFinishListener;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreFragment;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The latest channels of the home: those with news not read yet, from the national edition and
 * from the local one. BlockHomeLatestFinishListener fills the list when both have answered.
 */
public class BlockHomeLatestFragment extends CoreFragment {

	/**
	 * The most rows the list shows.
	 */
	public static final int PAGE_SIZE = 20;

	/**
	 * All the latest channels, national then local, as sorted by IndexedComparator(this, 7).
	 */
	public final ArrayList<Channel> latestChannels = new ArrayList<>();
	public LatestAdapter latestAdapter;
	/**
	 * How many times the list has been loaded anew.
	 */
	public int reloadCount;
	/**
	 * True while a load is running.
	 */
	public boolean loading;
	public SwipeRefreshLayout swipeRefresh;
	/**
	 * The error view; a tap on it loads again.
	 */
	public View errorView;
	/**
	 * Keys (see key) of the channels opened from this list.
	 */
	public final Set<String> openedKeys = new HashSet<>();
	public RecyclerView recycler;
	public HomeBlockCtrl homeCtrl;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeCtrl = new HomeBlockCtrl(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_block_home_latest, container, false);
		swipeRefresh = view.findViewById(R.id.latest_refresh);
		errorView = view.findViewById(R.id.latest_error);
		recycler = view.findViewById(R.id.latest_recycler);
		recycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
		latestAdapter = new LatestAdapter(this);
		recycler.setAdapter(latestAdapter);
		swipeRefresh.setOnRefreshListener(() -> fetchLatestData(false));
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fetchLatestData(false);
	}

	/**
	 * Asks both editions for their latest channels; BlockHomeLatestFinishListener takes the two
	 * answers. reset is handed to it: when false the list is cleared before it is filled again.
	 * A load already running is not doubled.
	 */
	public void fetchLatestData(boolean reset) {
		if (loading || getContext() == null) {
			return;
		}
		loading = true;
		swipeRefresh.setRefreshing(true);
		errorView.setVisibility(View.GONE);
		QualeBexSession session = QualeBexSession.getInstance(getContext());
		MultipleCoreRequests.CtrlRequest<HomeBlockCtrl> latest = new MultipleCoreRequests.CtrlRequest<>(homeCtrl,
				"getLatestHomeBlocks", APICtrl.TODAY_DOMAIN, readArticles(session.getTodayHomeSessionSet(getContext())));
		MultipleCoreRequests.CtrlRequest<HomeBlockCtrl> latestForYou = new MultipleCoreRequests.CtrlRequest<>(homeCtrl,
				"getLatestHomeBlocks", APICtrl.API, readArticles(session.getHomeSessionSet(getContext())));
		new MultipleCoreRequests(latest, latestForYou).start(new BlockHomeLatestFinishListener(reset, this, latest, latestForYou));
	}

	/**
	 * The edition's read set, as HomeBlockCtrl.getHomeBlocks sends it.
	 */
	private static String readArticles(@Nullable Set<String> read) {
		return read == null ? null : TextUtils.join(",", read);
	}

	/**
	 * The order of the latest channels: those not opened yet first. Equal ones keep their order,
	 * the newest first as the server sends them.
	 */
	public int compareLatest(Object first, Object second) {
		return Boolean.compare(openedKeys.contains(key((Channel) first)), openedKeys.contains(key((Channel) second)));
	}

	/**
	 * A channel's key: both editions may have a channel with the same id, so the key also holds
	 * the edition's base URL.
	 */
	public static String key(Channel channel) {
		return channel.getBaseUrl() + "#" + channel.getId();
	}

	/**
	 * Opens the channel's items and marks it as opened.
	 */
	public void openChannel(Channel channel) {
		if (getContext() == null) {
			return;
		}
		openedKeys.add(key(channel));
		latestAdapter.updateData(openedKeys);
		ContentActivity.openUrl(ContentCtrl.getContentUrl(channel.getBaseUrl(), channel.getId()), 0, getContext());
	}

	/**
	 * The rows of the latest channels. Channels of the national edition (sticky) and channels
	 * already opened are told apart by their background.
	 */
	public static class LatestAdapter extends RecyclerView.Adapter<LatestAdapter.ChannelHolder> {

		public final BlockHomeLatestFragment fragment;
		public final ArrayList<Channel> channels = new ArrayList<>();
		public final Set<String> sticky = new HashSet<>();
		public final Set<String> read = new HashSet<>();

		public LatestAdapter(BlockHomeLatestFragment fragment) {
			this.fragment = fragment;
		}

		public void clearData() {
			channels.clear();
			sticky.clear();
			notifyDataSetChanged();
		}

		/**
		 * Shows the first PAGE_SIZE of items; those also in stickyItems are marked as sticky.
		 */
		@SuppressWarnings("unchecked")
		public void setData(ArrayList items, ArrayList stickyItems) {
			channels.clear();
			sticky.clear();
			for (Channel channel : (ArrayList<Channel>) items) {
				if (channels.size() == PAGE_SIZE) {
					break;
				}
				channels.add(channel);
			}
			for (Channel channel : (ArrayList<Channel>) stickyItems) {
				sticky.add(key(channel));
			}
			notifyDataSetChanged();
		}

		/**
		 * Marks the channels whose keys are in readIds as opened.
		 */
		public void updateData(Set<String> readIds) {
			read.clear();
			read.addAll(readIds);
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return channels.size();
		}

		@NonNull
		@Override
		public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_latest_channel, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
			Channel channel = channels.get(position);
			holder.title.setText(channel.getTitle());
			int color = read.contains(key(channel)) ? R.color.latest_row_read
					: sticky.contains(key(channel)) ? R.color.latest_row_sticky : R.color.latest_row_default;
			holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), color));
			holder.itemView.setOnClickListener(v -> fragment.openChannel(channel));
		}

		public static class ChannelHolder extends RecyclerView.ViewHolder {

			public final TextView title;

			public ChannelHolder(View itemView) {
				super(itemView);
				title = itemView.findViewById(R.id.latest_channel_title);
			}
		}
	}
}
