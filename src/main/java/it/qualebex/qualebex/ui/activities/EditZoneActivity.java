package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.responses.LikeActionResponse;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics offered for following a zone, the selected zone's own topic checked.
 */
public class EditZoneActivity extends CoreActivity {

	public Zone selectedZone;
	public TopicsAdapter topicsAdapter;

	/** A followed zone, whose topic is kept on the device. */
	public interface Zone {
		SubscriptionOption getSubscriptionOptions(Context context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecyclerView topics = new RecyclerView(this);
		topics.setLayoutManager(new LinearLayoutManager(this));
		topicsAdapter = new TopicsAdapter();
		topics.setAdapter(topicsAdapter);
		setContentView(topics);
		new FeedCtrl(this).getSubscriptionOptions(new LikeActionResponse(this, 1));
	}

	public static class TopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private List<SubscriptionOption> options = new ArrayList<>();

		public void setData(List<SubscriptionOption> options) {
			this.options = options;
			notifyDataSetChanged();
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) {};
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			CheckedTextView row = (CheckedTextView) holder.itemView;
			row.setText(options.get(position).getTitle());
			row.setChecked(options.get(position).isChecked());
		}

		@Override
		public int getItemCount() {
			return options.size();
		}
	}
}
