/*
 * Binds each entry of contents to a ContentDetailsHolder inflated from item_content_row, and
 * passes itself into every holder it creates.
 */
package contents;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of contents, each shown by its image and title; a tap opens the content.
 */
public class ContentDetailsAdapter extends RecyclerView.Adapter<ContentDetailsHolder> {

	/**
	 * Callers fill and change this list directly; the adapter sends no change notifications
	 * itself, so whoever edits the list must notify it.
	 */
	public final ArrayList<ContentDetails> contents = new ArrayList<>();

	@NonNull
	@Override
	public ContentDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ContentDetailsHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_row, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ContentDetailsHolder holder, int position) {
		holder.bind(contents.get(position));
	}

	@Override
	public int getItemCount() {
		return contents.size();
	}
}
