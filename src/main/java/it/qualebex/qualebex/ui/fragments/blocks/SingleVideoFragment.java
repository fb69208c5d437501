/*
 * Shows the first news item of a block as a single image view, and makes the whole view clickable
 * through MultiActionClickListener kind 5. The listener gets the fragment, the item, and a
 * ContentVideo built from the item's video JSON, or null when that JSON has no usable url.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import it.qualebex.network.uielements.CoreFragment;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.MultiActionClickListener;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The page of a single-video block: one news item with its video. A tap on it goes to
 * MultiActionClickListener, which opens the video full screen, or the article in the browser when
 * the item has no video.
 */
public class SingleVideoFragment extends CoreFragment {

	@Nullable
	public Block block;

	public static SingleVideoFragment newInstance(Block block) {
		SingleVideoFragment fragment = new SingleVideoFragment();
		fragment.block = block;
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		ImageView view = (ImageView) inflater.inflate(R.layout.item_content_image, container, false);
		// A null or empty block leaves a blank image with no click listener.
		if (block == null || block.getNewsItems().isEmpty()) return view;
		BlockItemNews item = block.getNewsItems().get(0);
		JSONObject video = item.getContent().getVideo();
		ContentImage image = item.getContent().getImage();
		// The video's thumbnail is used only when the key exists and is not JSON null; for
		// example, {"thumbnail": null} falls through to the item's high-quality image.
		String thumb = video != null && !video.isNull("thumbnail") ? video.optString("thumbnail") : null;
		if (thumb == null && image != null) thumb = image.getOriginal(ContentImage.Quality.HIGH);
		if (thumb != null) ImageLoader.load(thumb, view);
		// The video is null when the JSON is absent, or when its url is missing or JSON null.
		view.setOnClickListener(new MultiActionClickListener(5, this,
				video == null || video.isNull("url") ? null : new ContentVideo(video.optString("url")), item));
		return view;
	}
}
