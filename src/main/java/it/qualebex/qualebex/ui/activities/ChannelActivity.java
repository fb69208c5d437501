package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.controllers.ImpressionsCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;

/**
 * A channel's items, a page of blocks with its ads at a time; the "load more" page asks for the
 * next one. A failed load closes the screen (ChannelBlocksResponseHandler).
 */
public class ChannelActivity extends CoreActivity {

	public static final String CHANNEL_KEY = "channel.key";

	public final Handler handler = new Handler(Looper.getMainLooper());
	public final ImpressionsCtrl impressionsCtrl = new ImpressionsCtrl();
	public View loadingView;
	public ChannelCtrl blocksCtrl;
	public Channel channel;
	/**
	 * The next page to load.
	 */
	public int page = ChannelCtrl.PAGE_START;
	public CoreController.ParsedResponse itemsListener;
	public LoadMoreBlockAdapter blockAdapter;

	public static void start(Channel channel, Context context) {
		Intent intent = new Intent(context, ChannelActivity.class);
		intent.putExtra(CHANNEL_KEY, channel);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		channel = (Channel) getIntent().getSerializableExtra(CHANNEL_KEY);
		if (channel == null) {
			finish();
			return;
		}
		loadingView = findViewById(R.id.channel_loading);
		blocksCtrl = new ChannelCtrl(this);
		itemsListener = new ChannelBlocksResponseHandler(this);
		ViewPager2 viewPager = findViewById(R.id.channel_pager);
		blockAdapter = new PagerLoadMoreAdapter(this, this, viewPager, false, 0);
		viewPager.setAdapter(blockAdapter);
		// The loading view goes when a page arrives.
		blockAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				handler.post(new ChannelActivityTask(ChannelActivity.this, 1));
			}
		});
		loadNextPage(true);
	}

	/**
	 * Loads the next page; after the first, the "load more" page goes away until it arrives.
	 */
	public void loadNextPage(boolean first) {
		if (!first) {
			handler.post(() -> blockAdapter.hasToLoadMore(false));
		}
		handler.post(new ChannelActivityTask(this, first ? 0 : 2));
		handler.post(new ChannelActivityTask(this, 3));
	}
}
