/*
 * Lists the contents one author has published and keeps their like and comment counts current.
 * load() asks FeedCtrl for the author's contents, and ProfileFeedResponse hands the answer to
 * setItems, which replaces the rows and calls refresh. Like and comment totals from other screens
 * go into two maps keyed by content id, apart from the loaded list. The adapter reads those maps
 * through getCounts each time it binds a row. Views are touched only while adapter is non-null,
 * which is from onCreateView until onDestroyView.
 */
package it.qualebex.qualebex.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The contents a user has published (FeedCtrl.getUserActivity), as shown on the public profile.
 * Like, comment and removal events of other screens update the rows.
 */
public class ProfileFeedFragment extends CoreFragment {

    /**
     * Read from the arguments in onCreate; while it is null, load returns without asking for
     * anything.
     */
    public String authorId;
    /**
     * Chooses between the two empty-list texts.
     */
    public boolean personal;

    /**
     * Rows in adapter order; setItems replaces the whole list and removal events shrink it.
     */
    public List<FeedModel> items = new ArrayList<>();
    /**
     * Like totals by content id; neither setItems nor load clears them, so counts heard earlier
     * still show after a reload.
     */
    public Map<String, Integer> likes = new HashMap<>();
    public Map<String, Integer> comments = new HashMap<>();

    /**
     * Non-null only while a view exists; refresh uses it as the test that views can be touched.
     */
    public ProfileFeedAdapter adapter;
    public ProgressBar progressBar;
    public QualeBexTextView emptyView;

    /**
     * Uses PublicProfileFragment's keys, so both fragments read the same argument names from the
     * bundle.
     */
    public static ProfileFeedFragment newInstance(String authorId, boolean personal) {
        ProfileFeedFragment fragment = new ProfileFeedFragment();
        Bundle args = new Bundle();
        args.putString(PublicProfileFragment.AUTHOR_ID_KEY, authorId);
        args.putBoolean(PublicProfileFragment.PERSONAL_KEY, personal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments authorId stays null, and load never sends a request.
        if (getArguments() != null) {
            authorId = getArguments().getString(PublicProfileFragment.AUTHOR_ID_KEY);
            personal = getArguments().getBoolean(PublicProfileFragment.PERSONAL_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_feed, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.profile_feed_rv);
        progressBar = rootView.findViewById(R.id.profile_feed_progress);
        emptyView = rootView.findViewById(R.id.profile_feed_empty);
        // The text is set here, but refresh decides whether the view shows.
        emptyView.setText(personal ? R.string.profile_feed_empty_personal : R.string.profile_feed_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads items from this fragment at bind time, so it holds no copy of the
        // rows.
        recyclerView.setAdapter(adapter = new ProfileFeedAdapter(this));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits for the view because load needs progressBar to be set.
        load();
    }

    @Override
    public void onDestroyView() {
        // Clearing adapter and progressBar after cancelAllRequests makes refresh and load return
        // early until a new view is made.
        cancelAllRequests();
        adapter = null;
        progressBar = null;
        super.onDestroyView();
    }

    /**
     * Asks for the list again; the answer replaces the rows. Before the view exists nothing is
     * asked: onViewCreated loads it.
     */
    public void load() {
        // Skips when detached, before the view exists, or without an author.
        if (getContext() == null || progressBar == null || authorId == null)
            return;

        // While the progress shows, refresh keeps the empty notice hidden even if items is empty.
        progressBar.setVisibility(View.VISIBLE);
        new FeedCtrl(this).getUserActivity(authorId, new ProfileFeedResponse(this));
    }

    public void setItems(List<FeedModel> feedItems) {
        // The list is copied, so later removals don't change the caller's list; null, as sent by
        // onError, becomes an empty list.
        items = feedItems != null ? new ArrayList<>(feedItems) : new ArrayList<>();
        refresh();
    }

    /**
     * Drops every row with that id; an unknown id leaves items unchanged but still refreshes.
     */
    public void onFeedItemRemove(String id) {
        Iterator<FeedModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            // Iterator.remove lets rows be deleted during the loop without a
            // ConcurrentModificationException.
            if (iterator.next().getId().equals(id))
                iterator.remove();
        }
        refresh();
    }

    /**
     * Only the total is kept; a totalLike of 3 is shown through the profile_feed_likes plural at
     * the next bind.
     */
    public void onUpdateItemLike(String id, boolean isLiked, int totalLike) {
        likes.put(id, totalLike);
        refresh();
    }

    public void onUpdateItemComment(String id, int totalComment) {
        comments.put(id, totalComment);
        refresh();
    }

    /**
     * Calls notifyDataSetChanged, because a map update can change any row. The empty notice shows
     * only with no rows and the progress hidden: after a load that returns nothing, progress is
     * GONE and items is empty, so the notice is VISIBLE.
     */
    private void refresh() {
        if (adapter == null)
            return;

        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() && progressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * The counts line of a row: likes and comments heard since the list was loaded, or empty.
     */
    public String getCounts(String id) {
        // Only counts already heard are added: with likes 3 and no comment event there is one
        // part; with both, the parts are joined by " · "; with neither the result is "", and the
        // adapter then hides the line.
        List<String> parts = new ArrayList<>();
        if (likes.containsKey(id))
            parts.add(getResources().getQuantityString(R.plurals.profile_feed_likes, likes.get(id), likes.get(id)));
        if (comments.containsKey(id))
            parts.add(getResources().getQuantityString(R.plurals.profile_feed_comments, comments.get(id), comments.get(id)));
        return String.join(" · ", parts);
    }

    /**
     * Each bind reads fragment.items directly, so any change to items must be followed by refresh.
     */
    public static final class ProfileFeedAdapter extends RecyclerView.Adapter<ProfileFeedViewHolder> {

        public final ProfileFeedFragment fragment;

        public ProfileFeedAdapter(ProfileFeedFragment fragment) {
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public ProfileFeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_feed, parent, false);
            return new ProfileFeedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProfileFeedViewHolder holder, int position) {
            // Counts are worked out on each bind from the fragment's maps.
            FeedModel item = fragment.items.get(position);
            String counts = fragment.getCounts(item.getId());

            holder.title.setText(item.getTitle());
            holder.counts.setText(counts);
            // An empty counts string hides the line, so rows that have had no events leave no
            // blank space.
            holder.counts.setVisibility(counts.isEmpty() ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return fragment.items.size();
        }
    }

    /**
     * Caches the two text views of a row so binding doesn't search the layout again.
     */
    public static final class ProfileFeedViewHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView title;
        public final TextView counts;

        public ProfileFeedViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.profile_feed_item_title);
            counts = itemView.findViewById(R.id.profile_feed_item_counts);
        }
    }
}
