/*
 * Shows a table as one text line per row in a RecyclerView. The constructor attaches a vertical
 * layout manager and this adapter, setData replaces the rows, and each bound row joins its cells
 * with a bar separator.
 */
package it.qualebex.qualebex.ui.content;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import it.qualebex.qualebex.R;

/**
 * A table of an item: one line a row (the map's key is the row number), cells side by side.
 */
public class TableViewController extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final RecyclerView recyclerView;
	public final List<List<String>> rows = new ArrayList<>();

	public TableViewController(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		recyclerView.setAdapter(this);
	}

	public void setData(Map<Integer, List<String>> data) {
		rows.clear();
		// Copying into a TreeMap orders rows by ascending row number whatever the input map's
		// order: keys 3, 1, 2 give rows 1, 2, 3. Gaps in the numbering leave no empty rows.
		rows.addAll(new TreeMap<>(data).values());
		// The whole list was replaced, so every row is redrawn.
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_table_row, parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		((TextView) holder.itemView).setText(TextUtils.join("  |  ", rows.get(position)));
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}
}
