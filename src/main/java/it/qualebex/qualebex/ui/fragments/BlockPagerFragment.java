package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import app.listeners.HomeBlocksLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;
import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.ui.activities.ViewClickListener;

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

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeCtrl = new HomeBlockCtrl(this);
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
		handler.post(new HomeBlocksLoader(this, 0));
	}
}
