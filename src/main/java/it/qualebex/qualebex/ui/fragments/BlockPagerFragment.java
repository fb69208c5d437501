package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.listeners.HomeBlocksLoader;
import app.listeners.HomeBlocksResponse;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.qualebex.core.controllers.ImpressionsCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.PagerLoadMoreAdapter;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;

import java.util.List;

/**
 * The home's pages of blocks, loaded page by page from homeId (a base URL; null = the local
 * edition).
 */
public class BlockPagerFragment extends CoreFragment {

	public static final int PAGE_SIZE = 10;

	public final Handler handler = new Handler(Looper.getMainLooper());
	public HomeBlockCtrl homeCtrl;
	@Nullable
	public String homeId;
	/**
	 * Takes each page of the home; HomeBlocksLoader hands it to the controller.
	 */
	public CoreController.ParsedResponse<Home> blocksResponse;
	/**
	 * The next page to load.
	 */
	public int page;
	/**
	 * True while a page loads.
	 */
	public boolean loading;
	@Nullable
	public String feedNavigatorUrl;
	/**
	 * Shown when a load fails; see setErrorView.
	 */
	@Nullable
	public View errorView;
	public SwipeRefreshLayout swipeRefresh;
	public ContentLoadingProgressBar progress;
	public View contentView;
	/**
	 * Stands for the content until the first page arrives.
	 */
	public View placeholderView;
	public ViewPager2 viewPager;
	public LoadMoreBlockAdapter blockAdapter;
	public final ImpressionsCtrl impressionsCtrl = new ImpressionsCtrl();
	/**
	 * Gets the ids of the items of each page loaded; none here.
	 */
	@Nullable
	public ContentFetcher contentFetcher;
	/**
	 * The tabs around the pager, if any: they may be swiped only on its first page.
	 */
	@Nullable
	public PagerListener pagerListener;

	public interface ContentFetcher {
		void fetchAll(List<ContentId> contentIds);
	}

	public interface PagerListener {
		void setTabScrollEnabled(boolean enabled);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeCtrl = new HomeBlockCtrl(this);
		blocksResponse = new HomeBlocksResponse(this);
		feedNavigatorUrl = homeId != null ? homeId : APICtrl.API;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_block_pager, container, false);
		swipeRefresh = view.findViewById(R.id.block_pager_refresh);
		progress = view.findViewById(R.id.block_pager_progress);
		contentView = view.findViewById(R.id.block_pager_content);
		placeholderView = view.findViewById(R.id.block_pager_placeholder);
		viewPager = view.findViewById(R.id.block_pager);
		setErrorView(view.findViewById(R.id.block_pager_error));
		blockAdapter = new PagerLoadMoreAdapter(this, requireActivity(), viewPager, feedNavigatorUrl.contains("https://www.portal.example"), 1);
		viewPager.setAdapter(blockAdapter);
		swipeRefresh.setOnRefreshListener(this::getHome);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getHome();
	}

	/**
	 * A tap on the error view loads the home again.
	 */
	public void setErrorView(View errorView) {
		this.errorView = errorView;
		errorView.setOnClickListener(new ViewClickListener(this, 23));
	}

	/**
	 * Loads the home again from its first page, with its ads.
	 */
	public void getHome() {
		loading = true;
		page = 0;
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
		if (blockAdapter != null) {
			blockAdapter.clear();
			progress.show();
		}
		impressionsCtrl.clear();
		handler.post(new HomeBlocksLoader(this, 0));
	}
}
