/*
 * Loads the user's dislikes for four content types as one MultipleCoreRequests batch, one
 * DislikeCtrl.getUserDislikes call per entry of TYPES. It shows them in a RecyclerView of switch
 * rows. EditUserFollowRequestsCallback receives the four requests in TYPES order. FollowAdapter
 * holds the row data and toggles a dislike through DislikeCtrl when a switch disagrees with the
 * stored state, with EditUserFollowDislikeCallback handling the result.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

/**
 * What the signed-in user chose not to see: hidden channels, authors, tags and items, merged by
 * EditUserFollowRequestsCallback. A switch turned off shows that content again.
 */
public class EditUserFollowActivity extends CoreActivity {

	/**
	 * The order matters: the callback receives requests 0 to 3 as channel, author, tag and item.
	 */
	public static final String[] TYPES = {"channel", "author", "tag", "item"};

	public View progressContainer;
	public FollowAdapter followAdapter;
	public DislikeCtrl dislikeCtrl;

	public static void start(Context context) {
		context.startActivity(new Intent(context, EditUserFollowActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_list);
		CNToolbar.build(this).setTitle(R.string.settings_follow_users, CNToolbar.GRAVITY_CENTER).showBack();
		progressContainer = findViewById(R.id.progress_container);
		dislikeCtrl = new DislikeCtrl(this);
		RecyclerView recycler = findViewById(R.id.settings_rv);
		recycler.setVisibility(View.VISIBLE);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		recycler.setAdapter(followAdapter = new FollowAdapter(this));
		followAdapter.showFollowProgress(true);

		MultipleCoreRequests.CtrlRequest[] requests = new MultipleCoreRequests.CtrlRequest[TYPES.length];
		for (int i = 0; i < TYPES.length; i++)
			requests[i] = new MultipleCoreRequests.CtrlRequest(dislikeCtrl, "getUserDislikes", getPackageName(), TYPES[i]);
		new MultipleCoreRequests(requests).start(new EditUserFollowRequestsCallback(this, requests[0], requests[1], requests[2], requests[3]));
	}

	/**
	 * One row a hidden content, with its switch on.
	 */
	public static class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public final EditUserFollowActivity activity;
		public List<Dislike> follows = new ArrayList<>();

		public FollowAdapter(EditUserFollowActivity activity) {
			this.activity = activity;
		}

		public void setFollowData(List<Dislike> follows) {
			// Only stores the list; RecyclerView sees the new rows once the adapter is notified of
			// the change.
			this.follows = follows;
		}

		public void showFollowProgress(boolean show) {
			// Both values post EditUserFollowVisibilityTask to the UI thread, with mode 0 for show
			// and mode 2 for hide.
			activity.runOnUiThread(new EditUserFollowVisibilityTask(activity, show ? 0 : 2));
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			UserRowView row = new UserRowView(parent.getContext(), null);
			row.switchView.setVisibility(View.VISIBLE);
			// Explicit layout params make each row span the recycler's width.
			row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new RecyclerView.ViewHolder(row) {
			};
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			UserRowView row = (UserRowView) holder.itemView;
			Dislike dislike = follows.get(position);
			// The old listener is cleared before the switch is set, so binding a recycled row
			// fires no toggle for the previous item or the new one.
			row.setCheckBoxOnChange((android.widget.CompoundButton.OnCheckedChangeListener) null);
			row.setTitle(dislike.getName());
			row.setSwitchChecked(dislike.isEnabled());
			row.setCheckBoxOnChange((button, isChecked) -> {
				// Only a real change from the stored state sends a request; for example, a
				// disabled dislike bound with its switch off sends nothing until the user turns it
				// on.
				if (isChecked != dislike.isEnabled())
					activity.dislikeCtrl.toggleDislike(dislike, new EditUserFollowDislikeCallback(activity));
			});
		}

		@Override
		public int getItemCount() {
			return follows.size();
		}
	}
}
