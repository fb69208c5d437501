/*
 * Walks the user through three lists of feeds to follow, one per value of currentStep, and closes
 * once the step passes the last one. onCreate wires the views, asks FeedCtrl for the wizard's data
 * and shows step 0. showStep then sets the step title, animates the bar of the step just reached,
 * gates the next button and resets the list through clearSearch. A search swaps the adapter's list
 * for server results. A row tap goes through onFeedClick, which changes the feed's follow state
 * and the selection sets only after the server confirms.
 */
package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The feeds to follow, in steps: local feeds (0), national ones (1), zones (2); step 3 tells the
 * server the wizard is done and closes. A tap follows or stops following a feed on the server.
 */
public class FeedWizardActivity extends CoreActivity {

	/**
	 * onFeedClick treats a tap on an item with this id as a search tap, and the adapter hides the
	 * follow label for it.
	 */
	public static final String STATIC_CARD_ID = "wizard.search";

	/**
	 * Starts at zero; showStep uses it as an index into the steps string array and ends the wizard
	 * once it exceeds 2.
	 */
	public int currentStep;
	/**
	 * Picks made on steps 0 and 1 share this collection and gate the next button there; zone picks
	 * on step 2 go to selectedZones and never gate it.
	 */
	public Collection<FeedModel> selectedFeeds = new ArrayList<>();
	public Collection<FeedModel> selectedZones = new ArrayList<>();
	public List<FeedModel> feeds = new ArrayList<>();
	public List<FeedModel> todayFeeds = new ArrayList<>();
	public List<FeedModel> subscribedFeeds = new ArrayList<>();
	public ProgressBar firstProgressBar;
	public ProgressBar secondProgressBar;
	public FeedAdapter feedAdapter;
	public RecyclerView feedRecycler;
	public CNToolbar toolbar;
	public TextView stepView;
	public View emptyView;
	public View nextButton;
	public final Handler searchHandler = new Handler(Looper.getMainLooper());
	public boolean searchStarted;
	public FeedCtrl feedCtrl;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_wizard);
		toolbar = CNToolbar.build(this).setTitle(R.string.feed_wizard_title, CNToolbar.GRAVITY_CENTER)
				.showSearch(new FeedWizardSearchListener(this));
		firstProgressBar = findViewById(R.id.feed_wizard_first_progress);
		secondProgressBar = findViewById(R.id.feed_wizard_second_progress);
		stepView = findViewById(R.id.feed_wizard_step);
		emptyView = findViewById(R.id.feed_wizard_empty);
		feedRecycler = findViewById(R.id.feed_wizard_rv);
		feedRecycler.setLayoutManager(new LinearLayoutManager(this));
		feedRecycler.setAdapter(feedAdapter = new FeedAdapter(this));
		findViewById(R.id.feed_wizard_skip).setOnClickListener(new FeedWizardClickListener(this, 0));
		nextButton = findViewById(R.id.feed_wizard_next);
		nextButton.setOnClickListener(new FeedWizardClickListener(this, 1));
		// nextButton must be found before this call, and the button stays disabled until a
		// selection allows it.
		setStartEnabled(false);
		feedCtrl = new FeedCtrl(this);
		feedCtrl.getSubscriptionWizard(new FeedWizardResponseListener(this, 0));
		showStep();
	}

	/**
	 * The last card of the list: a tap on it opens the search.
	 */
	public static FeedModel createStaticCard() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", STATIC_CARD_ID);
			json.put("title", "Cerca altri argomenti");
		} catch (Exception ignored) {
		}
		return new FeedModel(json);
	}

	public void showStep() {
		// Once the counter has moved past the zones step, the server is told the wizard is
		// complete and the screen closes without waiting for the answer.
		if (currentStep > 2) {
			feedCtrl.completeSubscriptionWizard(new FeedWizardResponseListener(this, 1));
			finish();
			return;
		}
		stepView.setText(getResources().getStringArray(R.array.feed_wizard_steps)[currentStep]);
		// Step 0 fills no bar; step 1 fills the first bar with action 0, and step 2 fills the
		// second bar with action 1.
		if (currentStep > 0)
			fill(currentStep == 1 ? firstProgressBar : secondProgressBar, currentStep - 1);
		// On step 2 the button is always on; on step 1 with no feed selected, for example, it is
		// disabled at half opacity.
		setStartEnabled(currentStep == 2 || !selectedFeeds.isEmpty());
		clearSearch();
	}

	/**
	 * Fills a step's bar off the UI thread, as its runnable sleeps between moves.
	 */
	public void fill(ProgressBar bar, int action) {
		AtomicInteger step = new AtomicInteger();
		// Each call starts its own thread with a fresh counter shared by the runnable's runs; the
		// loop ends only when the bar reaches its max, so it relies on the runnable moving the
		// progress.
		new Thread(() -> {
			while (bar.getProgress() < bar.getMax())
				new FeedWizardProgressRunnable(this, step, action).run();
		}).start();
	}

	/**
	 * The current step's feeds.
	 */
	public List<FeedModel> stepFeeds() {
		if (currentStep == 0)
			return feeds;
		if (currentStep == 1)
			return todayFeeds;
		// The zones step has no list of its own: each call builds a new list from feeds whose type
		// name matches the zone type, ignoring case.
		List<FeedModel> zones = new ArrayList<>();
		for (FeedModel feed : feeds)
			if (FeedModel.getFeedType(FeedModel.FeedType.ZONE).equalsIgnoreCase(feed.getTypeName()))
				zones.add(feed);
		return zones;
	}

	public void setStartEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
		nextButton.setAlpha(enabled ? 1f : 0.5f);
	}

	/**
	 * The wizard's feeds whose name holds the text; on the zones step, zones only.
	 */
	public void search(String text) {
		// Only the zones step limits the search to the zone type.
		String type = currentStep == 2 ? FeedModel.getFeedType(FeedModel.FeedType.ZONE) : "";
		feedCtrl.subscriptionWizardSearch("", text, type, new CoreController.ParsedResponse<List<FeedModel>>() {
			@Override
			public void onSuccess(List<FeedModel> response) {
				show(response);
			}

			@Override
			public void onError(String error) {
				// A failed search shows an empty list, which makes the empty view appear.
				show(Collections.emptyList());
			}
		});
	}

	public void clearSearch() {
		searchStarted = false;
		// Drops any search results and shows the current step's feeds; the empty view is hidden
		// even when that list is empty.
		feedAdapter.setData(stepFeeds());
		emptyView.setVisibility(View.GONE);
	}

	public void show(List<FeedModel> list) {
		feedAdapter.setData(list);
		emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Follows the feed, or stops following it, on the server; the zones step counts zones.
	 */
	public void onFeedClick(FeedModel item) {
		// The search card is not a feed, so a tap on it presses the toolbar's search button and no
		// server call is made.
		if (STATIC_CARD_ID.equals(item.getId())) {
			toolbar.searchButton.performClick();
			return;
		}
		Collection<FeedModel> selected = currentStep == 2 ? selectedZones : selectedFeeds;
		// The target state is the opposite of the current one and is fixed now, so the callback
		// applies this value whatever the item holds when the answer comes back.
		boolean follow = !item.isSubscribe();
		CoreResponseListener<String> listener = new CoreResponseListener<String>() {
			@Override
			public void onSuccess(String response) {
				item.setSubscribe(follow);
				// Removing by id first keeps at most one entry per feed. For example, following A
				// and then unfollowing it leaves the set without A, and on steps 0 and 1 the next
				// button turns off again if A was the only pick.
				selected.removeIf(f -> f.getId().equals(item.getId()));
				if (follow)
					selected.add(item);
				setStartEnabled(currentStep == 2 || !selectedFeeds.isEmpty());
				feedAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(VolleyError error) {
				// On failure neither the item nor the selection changes, so the row keeps its old
				// label.
				Toast.makeText(FeedWizardActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		};
		if (follow)
			feedCtrl.onFollowSubscription("", item.getTypeName(), item.getObject().getId(), item.getObject().getName(), listener);
		else
			feedCtrl.onRemoveSubscription("", item.getTypeName(), item.getObject().getId(), item.getObject().getName(), listener);
	}

	public static final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public final FeedWizardActivity activity;
		public List<FeedModel> data = new ArrayList<>();

		public FeedAdapter(FeedWizardActivity activity) {
			this.activity = activity;
		}

		public void setData(List<FeedModel> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_feed_follow, parent, false)) {};
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			FeedModel item = data.get(position);
			((TextView) holder.itemView.findViewById(R.id.feed_title)).setText(item.getTitle());
			TextView follow = holder.itemView.findViewById(R.id.feed_follow);
			follow.setVisibility(STATIC_CARD_ID.equals(item.getId()) ? View.GONE : View.VISIBLE);
			follow.setText(item.isSubscribe() ? R.string.tag_unfollow : R.string.tag_follow);
			// The listener captures this row's item, and each bind sets a new one, so a recycled
			// holder is not left acting on an older item.
			holder.itemView.setOnClickListener(v -> activity.onFeedClick(item));
		}

		@Override
		public int getItemCount() {
			return data.size();
		}
	}
}
