/*
 * Shows a list of CityApp entries as UserRowView rows, one title per row. Each holder keeps the
 * adapter that created it, and its tap goes to SwitchClickListener with index 8.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.listeners.SwitchClickListener;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.views.UserRowView;

/**
 * A row of the cities list; a tap opens the store page of that city's app (SwitchClickListener 8).
 */
public class CitiesViewHolder extends RecyclerView.ViewHolder {
	public final Adapter adapter;

	public CitiesViewHolder(UserRowView row, Adapter adapter) {
		super(row);
		this.adapter = adapter;
		// Attached once when the holder is created, not on each bind, so a recycled row keeps the
		// same listener.
		row.setOnSectionClickListener(new SwitchClickListener(this, 8));
	}

	public static class Adapter extends RecyclerView.Adapter<CitiesViewHolder> {
		public final Context context;
		/**
		 * Kept as passed in. getItemCount reads its size on every call, so changes to this list
		 * show only after the adapter is notified.
		 */
		public final List<CityApp> cities;

		public Adapter(Context context, List<CityApp> cities) {
			this.context = context;
			this.cities = cities;
		}

		@NonNull
		@Override
		public CitiesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// The row is built in code with no attribute set, and its layout params make it fill
			// the list's width.
			UserRowView row = new UserRowView(parent.getContext(), null);
			row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new CitiesViewHolder(row, this);
		}

		@Override
		public void onBindViewHolder(@NonNull CitiesViewHolder holder, int position) {
			((UserRowView) holder.itemView).setTitle(cities.get(position).title);
		}

		@Override
		public int getItemCount() {
			return cities.size();
		}
	}
}
