/*
 * Runs the feed screen: a RecyclerView whose adapter shows feeds to follow and then news items,
 * filled by FeedCtrl requests. getPage(0) loads up to five suggestions and, for a signed-in user,
 * the first page of news. The scroll listener asks for the next page near the end, and each
 * response stores data in the fragment's lists and calls onLoaded to refresh. A search replaces
 * the suggestions with its results and hides the news until the text is cleared. The adapter reads
 * the fragment's lists directly, and onDestroyView nulls it so that late responses skip the
 * refresh.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed screen: the news of what the user follows (FeedCtrl.getSubscriptionNews), page by
 * page, under the suggested feeds to follow; the search box lists the feeds found instead.
 * A guest sees the suggestions only, and following one asks them to sign in.
 */
public class FeedFragment extends RecyclerFragment {

	/**
	 * True until the feed has been loaded once.
	 */
	public static boolean FIRST_LOAD = true;
	/**
	 * Raised when the follows are edited from the settings: the feed reloads when shown again.
	 */
	public static boolean isFromSettings;
	/**
	 * How many suggested feeds are shown above the news.
	 */
	public static final int SUGGESTIONS_SHOWN = 5;

	public FeedCtrl feedCtrl;
	public RecyclerView recyclerView;
	public FeedAdapter adapter;
	public EditText searchView;
	/**
	 * Replaced, not changed in place, by each page 0 load; it holds at most SUGGESTIONS_SHOWN
	 * items.
	 */
	public List<FeedModel> suggestions = new ArrayList<>();
	/**
	 * Page 0 replaces it and later pages append to it.
	 */
	public List<FeedModel> news = new ArrayList<>();
	/**
	 * The feeds found by the search; null when no search is shown.
	 */
	public List<FeedModel> results;
	/**
	 * The last page asked for; the scroll listener asks for page + 1 next.
	 */
	public int page;
	/**
	 * Set when a page is requested and cleared by onLoaded(true); it stops a second next-page
	 * request while one is running.
	 */
	public boolean loading;
	/**
	 * Becomes false when a news page comes back empty or fails, which ends paging.
	 */
	public boolean hasMore;

	public static void setIsFromSettings(boolean fromSettings) {
		isFromSettings = fromSettings;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_feed, container, false);
		progressView = view.findViewById(R.id.feed_progress);
		setErrorView(view.findViewById(R.id.feed_error));
		searchView = view.findViewById(R.id.feed_search);
		// Any editor action, whatever its actionId, runs the search with the trimmed text.
		searchView.setOnEditorActionListener((v, actionId, event) -> {
			search(v.getText().toString().trim());
			return true;
		});

		recyclerView = view.findViewById(R.id.feed_rv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter = new FeedAdapter(this));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
				// Loads the next page once the last visible row is among the last three; with 40
				// rows, showing row 37 asks for page + 1. There is no paging while a load runs,
				// when no more pages are expected, or while a search is shown.
				if (!loading && hasMore && results == null
						&& layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3)
					getPage(page + 1);
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The controller is created here, so onResume's null check skips a reload until the view
		// has been created.
		feedCtrl = new FeedCtrl(this);
		showProgress();
		getPage(0);
		if (isLoggedIn())
			feedCtrl.getSubscriptionWelcome(new CoreResponseListener<Boolean>() {
				// Until the user follows something, the wizard offers what to follow.
				@Override
				public void onSuccess(Boolean follows) {
					// isAdded prevents starting the wizard after the fragment has left its
					// activity.
					if (!follows && isAdded())
						startActivity(new Intent(getContext(), FeedWizardActivity.class));
				}

				@Override
				public void onError(VolleyError error) {
				}
			});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is static, so it survives across fragment instances and is cleared by the first
		// instance that reloads.
		if (isFromSettings && feedCtrl != null) {
			isFromSettings = false;
			showProgress();
			getPage(0);
		}
	}

	@Override
	public void onDestroyView() {
		// Dropping the adapter makes onLoaded return early for any response that still arrives.
		cancelAllRequests();
		adapter = null;
		super.onDestroyView();
	}

	public boolean isLoggedIn() {
		return getContext() != null && QualeBexSession.getInstance(getContext()).isLoggedIn();
	}

	/**
	 * Page 0 also asks for the suggestions again.
	 */
	@Override
	public void getPage(int page) {
		// Stored before the requests so the scroll listener can derive the next page from it.
		this.page = page;
		loading = true;
		if (page == 0)
			feedCtrl.getSubscriptionSuggested(null, null, new CoreController.ParsedResponse<List<FeedModel>>() {
				@Override
				public void onSuccess(List<FeedModel> response) {
					// Keeps at most five: 12 suggestions give the first 5, and 3 give all 3.
					suggestions = response.subList(0, Math.min(SUGGESTIONS_SHOWN, response.size()));
					// For a guest this response ends the load; for a signed-in user the news
					// response does, and this one only refreshes the list.
					onLoaded(!isLoggedIn());
				}

				@Override
				public void onError(String error) {
					suggestions = new ArrayList<>();
					onLoaded(!isLoggedIn());
				}
			});
		// A guest gets no news: the list empties and paging stops, and loading stays set until the
		// suggestions answer.
		if (!isLoggedIn()) {
			news = new ArrayList<>();
			hasMore = false;
			return;
		}
		feedCtrl.getSubscriptionNews(page, null, new CoreResponseListener<List<FeedModel>>() {
			@Override
			public void onSuccess(List<FeedModel> response) {
				if (page == 0)
					news = new ArrayList<>();
				news.addAll(response);
				// An empty page is taken as the end of the feed.
				hasMore = !response.isEmpty();
				FIRST_LOAD = false;
				onLoaded(true);
			}

			@Override
			public void onError(VolleyError error) {
				hasMore = false;
				onLoaded(true);
				// The error view appears only when no news is shown yet; a failed later page keeps
				// the news already loaded.
				if (errorView != null && news.isEmpty())
					errorView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void onLoaded(boolean done) {
		// After onDestroyView the adapter is null, so responses arriving then do nothing.
		if (adapter == null)
			return;
		if (done) {
			loading = false;
			// Relies on progressView, which onCreateView sets.
			progressView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Lists the feeds whose name holds the text, of every type; an empty text goes back to the feed.
	 */
	public void search(String text) {
		// Clearing the text drops the results, so the suggestions and news show again without a
		// new request.
		if (text.isEmpty()) {
			results = null;
			adapter.notifyDataSetChanged();
			return;
		}
		feedCtrl.subscriptionSearch("", text, "", new CoreController.ParsedResponse<List<FeedModel>>() {
			@Override
			public void onSuccess(List<FeedModel> response) {
				results = response;
				// onLoaded(false) refreshes the list but leaves the loading flag and the progress
				// view unchanged.
				onLoaded(false);
			}

			@Override
			public void onError(String error) {
				toast(error);
			}
		});
	}

	public void scrollToTop() {
		if (recyclerView != null)
			recyclerView.scrollToPosition(0);
	}

	/**
	 * Follows the feed, or stops following it; a guest is sent to sign in. The news are asked
	 * again, as they follow what is followed.
	 */
	public void onFollow(FeedModel item) {
		if (!isLoggedIn()) {
			Intent intent = new Intent(getContext(), SignActivity.class);
			intent.putExtra("navigation_key", false);
			intent.putExtra("login_key", false);
			startActivity(intent);
			return;
		}
		// The new state is the opposite of the current one, and it is applied to the model only
		// after the server confirms.
		boolean follow = !item.isSubscribe();
		CoreResponseListener<String> listener = new CoreResponseListener<String>() {
			@Override
			public void onSuccess(String response) {
				item.setSubscribe(follow);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					// Reloads from page 0, which fetches both the suggestions and the news again.
					getPage(0);
				}
			}

			@Override
			public void onError(VolleyError error) {
				toast(error.getMessage());
			}
		};
		if (follow)
			feedCtrl.onFollowSubscription("", item.getTypeName(), item.getObject().getId(), item.getObject().getName(), listener);
		else
			feedCtrl.onRemoveSubscription("", item.getTypeName(), item.getObject().getId(), item.getObject().getName(), listener);
	}

	public void openContent(FeedModel item) {
		ContentActivity.openUrl(ContentCtrl.getContentUrl(item.getDomain(), item.getContentId().getId()), 1, getContext());
	}

	/**
	 * The item's comments in the bottom sheet, once their options are known.
	 */
	public void openComments(FeedModel item) {
		// The sheet needs the comment options, so it opens only after they load, and only if the
		// fragment is still added.
		new CommentsCtrl(this).getOptions(item.getDomain(), item.getContentId().getId(), new CoreController.ParsedResponse<CommentsOptions>() {
			@Override
			public void onSuccess(CommentsOptions options) {
				if (isAdded())
					BottomCommentSheetDialog.getInstance(options).show(getChildFragmentManager(), "comments");
			}

			@Override
			public void onError(String error) {
				toast(error);
			}
		});
	}

	public void toast(String text) {
		// Without a context nothing is shown; a null or empty text falls back to the generic
		// loading-error string.
		if (getContext() != null)
			Toast.makeText(getContext(), text == null || text.isEmpty() ? getString(R.string.error_loading) : text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The feeds to follow (suggested or found) first, then the news.
	 */
	public static final class FeedAdapter extends RecyclerView.Adapter<FeedHolder> {

		public static final int FOLLOW_TYPE = 0;
		public static final int NEWS_TYPE = 1;

		public final FeedFragment fragment;

		public FeedAdapter(FeedFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Search results, when present, take the place of the suggestions.
		 */
		public List<FeedModel> follows() {
			return fragment.results != null ? fragment.results : fragment.suggestions;
		}

		public FeedModel getItem(int position) {
			int size = follows().size();
			// Example: with 5 suggestions and 20 news items, positions 0-4 are feeds and position
			// 7 is news item 2.
			return position < size ? follows().get(position) : fragment.news.get(position - size);
		}

		@Override
		public int getItemViewType(int position) {
			if (position >= follows().size())
				return NEWS_TYPE;
			// Feeds of the user type get the profile holder and all others get the plain follow
			// row; the type name is compared ignoring case.
			return FeedModel.getFeedType(FeedModel.FeedType.USER).equalsIgnoreCase(getItem(position).getTypeName())
					? FeedProfileHolder.PROFILE_TYPE : FOLLOW_TYPE;
		}

		@NonNull
		@Override
		public FeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			if (viewType == NEWS_TYPE)
				return new FeedCommentHolder(inflater.inflate(R.layout.item_feed_news, parent, false));
			View view = inflater.inflate(R.layout.item_feed_follow, parent, false);
			// Follow and profile rows share one layout; only the holder class differs.
			return viewType == FeedProfileHolder.PROFILE_TYPE ? new FeedProfileHolder(view) : new FeedHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull FeedHolder holder, int position) {
			FeedModel item = getItem(position);
			((TextView) holder.itemView.findViewById(R.id.feed_title)).setText(item.getTitle());
			if (holder instanceof FeedCommentHolder) {
				// News rows open the content on a row tap and the comments sheet on a comment tap,
				// then skip the follow button setup.
				holder.itemView.setOnClickListener(v -> fragment.openContent(item));
				((FeedCommentHolder) holder).commentView.setOnClickListener(v -> fragment.openComments(item));
				return;
			}
			TextView follow = holder.itemView.findViewById(R.id.feed_follow);
			// The label names the action a tap will take, so a followed feed shows unfollow.
			follow.setText(item.isSubscribe() ? R.string.tag_unfollow : R.string.tag_follow);
			follow.setOnClickListener(v -> fragment.onFollow(item));
			// A zone row opens the topics followed with the zones.
			if (FeedModel.getFeedType(FeedModel.FeedType.ZONE).equalsIgnoreCase(item.getTypeName()))
				holder.itemView.setOnClickListener(v -> EditZoneActivity.start(v.getContext()));
		}

		@Override
		public int getItemCount() {
			// During a search only the results are counted, so no news rows exist.
			return follows().size() + (fragment.results != null ? 0 : fragment.news.size());
		}
	}
}
