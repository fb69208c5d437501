/*
 * Reads the listing kind and the optional text from the intent, builds the filter row and the
 * result list, then asks FiltersCtrl for the filter group of that kind. The filter badges are
 * filled only once the group arrives; then the first range is preselected and page 0 is requested,
 * and the scroll listener does not page before that. The chosen list is shared with
 * FiltersAdapter, which reads it to check rows. results is the result adapter's own list, so
 * adding to it and notifying is how rows appear. Each filter change calls load(0), which cancels
 * running requests and empties the list before asking again.
 */
package it.qualebex.qualebex.ui.filtered;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsAdapter;
import it.qualebex.qualebex.ui.filtered.events.EventsAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * A listing whose contents are narrowed by filters, loaded through FiltersCtrl: events, films or
 * the contents found for a text. One date range and any categories are chosen; the results come
 * a page at a time, and a tap opens one.
 */
public class FilteredActivity extends CoreActivity implements FiltersAdapter.OnFilterClickListener,
		CoreController.ParsedResponse<ContentsDetailsPage> {

	/**
	 * TYPE_KEY carries one of EVENTS, FILMS or CONTENTS, and that value also indexes
	 * R.array.filtered_titles for the toolbar title.
	 */
	public static final String TYPE_KEY = "filtered.type";
	public static final String KEYWORDS_KEY = "filtered.keywords";
	public static final int EVENTS = 0;
	public static final int FILMS = 1;
	public static final int CONTENTS = 2;

	public int type;
	public String keywords;
	public ContentCtrl contentCtrl;
	public FiltersGroup filtersGroup;
	public final List<Filter> chosen = new ArrayList<>();
	public FiltersAdapter filtersAdapter;
	public RecyclerView.Adapter<?> resultsAdapter;
	/**
	 * Raw list: the live list of whichever adapter is in use, filled directly by onSuccess and
	 * cleared by load(0).
	 */
	public List results;
	public View emptyView;
	public View progress;
	/**
	 * The page last asked for; the scroll listener asks for page + 1.
	 */
	public int page;
	/**
	 * loading keeps requests from overlapping; ended turns true once a page comes back empty and
	 * stops paging until load(0) resets it.
	 */
	public boolean loading;
	public boolean ended;

	public static void start(Context context, int type, @Nullable String keywords) {
		context.startActivity(new Intent(context, FilteredActivity.class).putExtra(TYPE_KEY, type).putExtra(KEYWORDS_KEY, keywords));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filtered);
		// A missing extra falls back to EVENTS.
		type = getIntent().getIntExtra(TYPE_KEY, EVENTS);
		keywords = getIntent().getStringExtra(KEYWORDS_KEY);
		CNToolbar.build(this).showBack().titleView.setText(getResources().getStringArray(R.array.filtered_titles)[type]);
		emptyView = findViewById(R.id.filtered_empty);
		progress = findViewById(R.id.filtered_progress);
		contentCtrl = new ContentCtrl(this);

		RecyclerView filters = findViewById(R.id.filtered_filters_rv);
		filters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		filters.setAdapter(filtersAdapter = new FiltersAdapter(this, chosen));

		RecyclerView list = findViewById(R.id.filtered_rv);
		list.setLayoutManager(new LinearLayoutManager(this));
		// Search results use the adapter with a header row; events and films share EventsAdapter.
		if (type == CONTENTS) {
			SearchContentsAdapter adapter = new SearchContentsAdapter();
			results = SearchContentsAdapter.getContents(adapter);
			resultsAdapter = adapter;
		} else {
			EventsAdapter adapter = new EventsAdapter();
			results = EventsAdapter.getEvents(adapter);
			resultsAdapter = adapter;
		}
		list.setAdapter(resultsAdapter);
		list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
				// canScrollVertically(1) is false at the bottom of the list; onScrolled fires many
				// times there, so the loading and ended flags keep it to one request per page.
				if (filtersGroup != null && !view.canScrollVertically(1) && !loading && !ended)
					load(page + 1);
			}
		});

		CoreController.ParsedResponse<FiltersGroup> onFilters = new CoreController.ParsedResponse<FiltersGroup>() {
			@Override
			public void onSuccess(FiltersGroup group) {
				filtersGroup = group;
				filtersAdapter.filters.addAll(group.getRanges());
				filtersAdapter.filters.addAll(group.getCategories());
				// Only the first range is chosen at the start, so a range is sent whenever the
				// group has any; categories start unchosen.
				if (!group.getRanges().isEmpty())
					chosen.add(group.getRanges().get(0));
				filtersAdapter.notifyDataSetChanged();
				load(0);
			}

			@Override
			public void onError(String error) {
				FilteredActivity.this.onError(error);
			}
		};
		FiltersCtrl filtersCtrl = new FiltersCtrl(this);
		if (type == EVENTS) filtersCtrl.getEventFilters(onFilters);
		else if (type == FILMS) filtersCtrl.getFilmFilters(onFilters);
		else filtersCtrl.getContentFilters(onFilters);
	}

	/**
	 * A range replaces the one chosen; a category is added or taken away. The results start again.
	 */
	@Override
	public void onFilterClick(int position) {
		// A negative position is ignored rather than used as an index into filters.
		if (position < 0) return;
		Filter filter = filtersAdapter.filters.get(position);
		// Ranges exclude each other: with chosen [today, music], tapping week removes every range
		// and gives [music, week]; tapping music again removes it, and tapping an unchosen
		// category adds it.
		if (filtersGroup.getRanges().contains(filter)) {
			chosen.removeAll(filtersGroup.getRanges());
			chosen.add(filter);
		} else if (!chosen.remove(filter)) {
			chosen.add(filter);
		}
		filtersAdapter.notifyDataSetChanged();
		load(0);
	}

	public void load(int page) {
		this.page = page;
		loading = true;
		if (page == 0) {
			// Page 0 is a fresh start: earlier requests are cancelled so a late answer for old
			// filters cannot add rows, the list is emptied and paging may resume.
			cancelAllRequests();
			results.clear();
			ended = false;
		}
		progress.setVisibility(View.VISIBLE);
		Filter range = null;
		List<Filter> categories = new ArrayList<>();
		// Splits the chosen filters back into the one range (null when none is chosen) and the
		// categories, in the order they were chosen.
		for (Filter filter : chosen)
			if (filtersGroup.getRanges().contains(filter)) range = filter;
			else categories.add(filter);
		// Events and films are asked for by page number; the contents search also sends the
		// keywords, which may be null.
		if (type == EVENTS) contentCtrl.getEvents(page, range, categories, this);
		else if (type == FILMS) contentCtrl.getFilms(page, range, categories, this);
		else contentCtrl.searchContents(page, range, categories, keywords, this);
	}

	@Override
	public void onSuccess(ContentsDetailsPage response) {
		loading = false;
		progress.setVisibility(View.GONE);
		// An empty page marks the end; rows are appended, never replaced, so earlier pages stay.
		ended = response.getContents().isEmpty();
		results.addAll(response.getContents());
		resultsAdapter.notifyDataSetChanged();
		// The empty view shows only when no page so far has returned anything.
		emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onError(String message) {
		// Clearing loading lets a later scroll or filter tap ask again; the rows already shown
		// stay.
		loading = false;
		progress.setVisibility(View.GONE);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
