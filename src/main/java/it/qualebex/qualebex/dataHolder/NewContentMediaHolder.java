package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;

/**
 * A thumbnail of a picked medium, with its cover and video marks and, in editing mode, its remove
 * and move buttons.
 */
public class NewContentMediaHolder extends RecyclerView.ViewHolder {

	public final ImageView imageView;
	public final View coverView;
	public final View videoView;
	public final View removeButton;
	public final View moveButton;

	public NewContentMediaHolder(ViewGroup parent) {
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_media, parent, false));
		imageView = itemView.findViewById(R.id.media_image);
		coverView = itemView.findViewById(R.id.media_cover);
		videoView = itemView.findViewById(R.id.media_video);
		removeButton = itemView.findViewById(R.id.media_remove);
		moveButton = itemView.findViewById(R.id.media_move);
	}
}
