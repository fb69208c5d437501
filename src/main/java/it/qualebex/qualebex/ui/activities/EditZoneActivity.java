/*
 * Shows the subscription options in a RecyclerView built in code, with the activity itself as the
 * listener for row clicks. onCreate attaches an empty TopicsAdapter and then asks FeedCtrl for the
 * options. A row click sends a follow request for that option's feed and title, and the option is
 * marked checked only once the server answers.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import app.responses.LikeActionResponse;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics offered for following a zone, the selected zone's own topic checked. Switching a
 * topic on follows it on the server; the default ones can't be switched off.
 */
public class EditZoneActivity extends CoreActivity implements EditZoneHolder.Listener {

	public Zone selectedZone;
	public TopicsAdapter topicsAdapter;

	/** A followed zone, whose topic is kept on the device. */
	public interface Zone {
		SubscriptionOption getSubscriptionOptions(Context context);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, EditZoneActivity.class);
		// Starting an activity from a context that is not an Activity, such as an application
		// context, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecyclerView topics = new RecyclerView(this);
		topics.setLayoutManager(new LinearLayoutManager(this));
		topicsAdapter = new TopicsAdapter(this);
		topics.setAdapter(topicsAdapter);
		setContentView(topics);
		// The request goes out after the list is on screen, so the screen starts as an empty list.
		new FeedCtrl(this).getSubscriptionOptions(new LikeActionResponse(this, 1));
	}

	@Override
	public void onRowClick(SubscriptionOption option) {
		// The first two arguments are empty strings; only the option's feed and title identify
		// what is followed.
		new FeedCtrl(this).onFollowSubscription("", "", option.getFeed(), option.getTitle(), new CoreResponseListener<String>() {
			@Override
			public void onSuccess(String response) {
				// Only the model changes here, and no notify call follows, so the row shows the
				// new state only when it is next bound.
				option.setChecked(true);
			}

			@Override
			public void onError(VolleyError error) {
				Toast.makeText(EditZoneActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				// The option was not changed, so rebinding every row returns each one to its
				// option's stored state.
				topicsAdapter.notifyDataSetChanged();
			}
		});
	}

	public static class TopicsAdapter extends RecyclerView.Adapter<EditZoneHolder> {

		private final EditZoneHolder.Listener listener;
		/**
		 * Starts empty, so getItemCount is zero until setData runs; setData keeps the caller's
		 * list itself, so later changes to that list appear at the next notify.
		 */
		private List<SubscriptionOption> options = new ArrayList<>();

		public TopicsAdapter(EditZoneHolder.Listener listener) {
			this.listener = listener;
		}

		public void setData(List<SubscriptionOption> options) {
			this.options = options;
			notifyDataSetChanged();
		}

		@NonNull
		@Override
		public EditZoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new EditZoneHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_edit_zone, parent, false), listener);
		}

		@Override
		public void onBindViewHolder(@NonNull EditZoneHolder holder, int position) {
			holder.bind(options.get(position));
		}

		@Override
		public int getItemCount() {
			return options.size();
		}
	}
}
