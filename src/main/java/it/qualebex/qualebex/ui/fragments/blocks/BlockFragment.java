/*
 * Builds one page of a block pager from the Block given to newInstance, which onCreateView reads
 * once. A null block gives the loading page, with only the spinner showing. Otherwise the block's
 * news contents fill a vertical list. When the block has an ad, its slot shows as well, with the
 * ad's HTML in a web view when there is markup.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import contents.ContentDetailsAdapter;
import it.qualebex.network.uielements.CoreFragment;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

/**
 * A page of a pager of blocks: the news items of a block (a tap opens one), an ad slot, or, with
 * no block, the "load more" page. A web ad shows its markup under the label.
 */
public class BlockFragment extends CoreFragment {

	/**
	 * Null only for the load-more page; newInstance sets it straight on the field.
	 */
	@Nullable
	public Block block;

	public static BlockFragment newInstance(Block block) {
		BlockFragment fragment = new BlockFragment();
		fragment.block = block;
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_block, container, false);
		RecyclerView recycler = view.findViewById(R.id.block_recycler);
		view.findViewById(R.id.block_progress).setVisibility(block == null ? View.VISIBLE : View.GONE);
		AdResponse ad = block == null ? null : block.getAd();
		// The ad slot shows for any ad, even one with no HTML; only the web view depends on the
		// markup.
		view.findViewById(R.id.block_ad).setVisibility(ad != null ? View.VISIBLE : View.GONE);
		if (ad != null && ad.getHtml() != null) {
			WebView web = view.findViewById(R.id.block_ad_web);
			web.setVisibility(View.VISIBLE);
			web.loadDataWithBaseURL(null, ad.getHtml(), "text/html", "utf-8", null);
		}
		if (block != null) {
			ContentDetailsAdapter adapter = new ContentDetailsAdapter();
			// One row per news item, in the block's order.
			for (BlockItemNews item : block.getNewsItems()) adapter.contents.add(item.getContent());
			recycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
			recycler.setAdapter(adapter);
		}
		return view;
	}
}
