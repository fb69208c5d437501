package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;

/**
 * The new discussion form: the discussions found by the subscription search.
 */
public class NewDiscussionUploadFragment extends CoreFragment {

	public final ResultsAdapter adapter = new ResultsAdapter();

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclerView results = new RecyclerView(inflater.getContext());
		results.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		results.setAdapter(adapter);
		return results;
	}

	public static class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private ArrayList results = new ArrayList();

		public void setData(ArrayList results) {
			this.results = results;
			notifyDataSetChanged();
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(android.R.layout.simple_list_item_1, parent, false)) {};
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			((TextView) holder.itemView).setText(String.valueOf(results.get(position)));
		}

		@Override
		public int getItemCount() {
			return results.size();
		}
	}
}
