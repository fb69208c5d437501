/*
 * Shows the filters the owner put in filters and checks each row whose filter is in chosen, a
 * collection the owner keeps and changes. After a change the owner calls notifyDataSetChanged so
 * the checks are redrawn. Taps go back to the listener by adapter position, which the owner uses
 * to index filters.
 */
package it.qualebex.qualebex.ui.filtered.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.feed.holders.ContentSwitchChangeListener;

/**
 * The filters of a listing as radio rows, the chosen ones checked.
 */
public class FiltersAdapter extends RecyclerView.Adapter<FilterRadioHolder> {

	public interface OnFilterClickListener {
		void onFilterClick(int position);
	}

	public final OnFilterClickListener listener;
	public final List<Filter> filters = new ArrayList<>();
	public final Collection<Filter> chosen;

	public FiltersAdapter(OnFilterClickListener listener, Collection<Filter> chosen) {
		this.listener = listener;
		this.chosen = chosen;
	}

	@NonNull
	@Override
	public FilterRadioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new FilterRadioHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_radio, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull FilterRadioHolder holder, int position) {
		Filter filter = filters.get(position);
		// The old listener is removed first because setChecked fires the checked-change listener,
		// so a recycled row would otherwise report a change the user never made.
		holder.radioButton.setOnCheckedChangeListener(null);
		holder.radioButton.setText(filter.getTitle());
		holder.radioButton.setChecked(chosen.contains(filter));
		holder.radioButton.setOnCheckedChangeListener(new ContentSwitchChangeListener(holder, listener, 3));
	}

	@Override
	public int getItemCount() {
		return filters.size();
	}
}
