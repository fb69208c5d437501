/*
 * Takes the search text from the intent, shows it as the title and asks for the first results at
 * once. Each request sends as its offset the number of contents already held, so the list grows by
 * appending. The loading flag allows one request at a time, and ended stops asking after an empty
 * answer; both are set only in loadMore and in the callbacks. Pending requests are cancelled when
 * the activity is destroyed.
 */
package it.qualebex.qualebex.ui.filtered.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.util.List;

/**
 * The contents found for the searched text (ContentCtrl.searchContents by offset). Scrolling to the
 * end asks for the next results, until an empty page; a tap on a result opens it. The filters row
 * opens the same search in the listing narrowed by date range and category.
 */
public class SearchContentsActivity extends CoreActivity implements CoreController.ParsedResponse<ContentsDetailsPage> {

	/**
	 * Intent extra key of the search text passed by start.
	 */
	public static final String SEARCH_KEY = "search.key";

	public ContentCtrl contentCtrl;
	public SearchContentsAdapter adapter;
	public RecyclerView recycler;
	public View progress;
	public View emptyView;
	public String query;
	public boolean loading;
	public boolean ended;

	public static void start(String query, Context context) {
		Intent intent = new Intent(context, SearchContentsActivity.class);
		intent.putExtra(SEARCH_KEY, query);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_contents);

		query = getIntent().getStringExtra(SEARCH_KEY);
		contentCtrl = new ContentCtrl(this);
		progress = findViewById(R.id.search_contents_progress);
		emptyView = findViewById(R.id.search_contents_empty);
		CNToolbar.build(this).showBack().titleView.setText(query);
		// Opens the filtered listing as CONTENTS with the same text on a separate screen; this
		// list is left as it is.
		findViewById(R.id.search_contents_filters).setOnClickListener(v -> FilteredActivity.start(this, FilteredActivity.CONTENTS, query));

		recycler = findViewById(R.id.search_contents_rv);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		recycler.setAdapter(adapter = new SearchContentsAdapter());
		recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
				// Fires on each scroll while the list is at its bottom; the guard in loadMore
				// drops the repeats.
				if (!view.canScrollVertically(1)) loadMore();
			}
		});
		loadMore();
	}

	/**
	 * Asks for the results after those shown, unless a request is running or the last page was empty.
	 */
	public void loadMore() {
		if (loading || ended) return;
		loading = true;
		progress.setVisibility(View.VISIBLE);
		// The offset is the count already received: after two answers of 20 contents each, the
		// third request starts from 20 + 20 = 40.
		contentCtrl.searchContents(APICtrl.API, SearchContentsAdapter.getContents(adapter).size(), query, null, null, this);
	}

	@Override
	public void onSuccess(ContentsDetailsPage page) {
		loading = false;
		progress.setVisibility(View.GONE);
		List contents = SearchContentsAdapter.getContents(adapter);
		// An empty answer ends paging for good, because nothing here resets ended.
		ended = page.getContents().isEmpty();
		contents.addAll(page.getContents());
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
		// The empty view and the list swap, so with no results only the empty view shows.
		recycler.setVisibility(contents.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onError(String message) {
		loading = false;
		progress.setVisibility(View.GONE);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		cancelAllRequests();
		super.onDestroy();
	}
}
