package search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Found contents, each shown by its image; a tap opens the content.
 */
public class ContentItemsAdapter extends RecyclerView.Adapter<ContentItemHolder> {

	public final ArrayList<ContentDetails> contents = new ArrayList<>();

	public void setContents(List<ContentDetails> list) {
		contents.clear();
		contents.addAll(list);
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public ContentItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ContentItemHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_image, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ContentItemHolder holder, int position) {
		holder.bind(contents.get(position));
	}

	@Override
	public int getItemCount() {
		return contents.size();
	}
}
