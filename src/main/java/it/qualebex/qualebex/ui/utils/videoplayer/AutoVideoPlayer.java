/*
 * Binds the thumbnail and play button of a block's video inside itemView. The constructor loads
 * the thumbnail when it has a URL, callers attach the play action, and release detaches it. url
 * and heightDp are only stored here.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.view.View;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The video of a block before it plays: its thumbnail and the play button.
 */
public class AutoVideoPlayer {

	public final View itemView;
	public final String url;
	public final String thumbUrl;
	public final int heightDp;

	public AutoVideoPlayer(View itemView, String url, String thumbUrl, int heightDp) {
		this.itemView = itemView;
		this.url = url;
		this.thumbUrl = thumbUrl;
		this.heightDp = heightDp;
		ImageView thumb = itemView.findViewById(R.id.video_thumb);
		// Without a thumbnail URL the image view keeps whatever it already shows.
		if (thumbUrl != null) ImageLoader.load(thumbUrl, thumb);
	}

	public void setOnPlayClickListener(View.OnClickListener listener) {
		itemView.findViewById(R.id.video_play).setOnClickListener(listener);
	}

	/**
	 * Clears the play button's listener, so the view no longer holds the caller's listener.
	 */
	public void release() {
		itemView.findViewById(R.id.video_play).setOnClickListener(null);
	}
}
