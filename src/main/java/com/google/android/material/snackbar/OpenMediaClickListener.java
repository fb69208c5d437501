package com.google.android.material.snackbar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.VideoHolder;

import it.qualebex.qualebex.core.models.comment.CommentAuthor;

/**
 * Click listener whose action depends on the index it was created with; target and arg are what
 * that index casts them to.
 */
public final class OpenMediaClickListener implements View.OnClickListener {

	public final int index;
	public final Object target;
	public final Object arg;

	public OpenMediaClickListener(int index, Object target, Object arg) {
		this.index = index;
		this.target = target;
		this.arg = arg;
	}

	@Override
	public void onClick(View v) {
		switch (index) {
			case 18:
				// AuthorAvatarLoadListener, CommentAuthor: the avatar on one's own profile opens large.
			case 19:
				// AuthorAvatarFallbackListener, CommentAuthor: another author's avatar opens large.
				showPicture(v, ((CommentAuthor) arg).getPictureUrl());
				break;
			case 25:
				// VideoHolder, VideoItem: the play tap shows the video full screen.
				v.getContext().startActivity(new Intent(v.getContext(), VideoFullscreenActivity.class).putExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA,
						((VideoHolder.VideoItem) arg).video.getUrl(ContentVideo.Quality.SD)));
				break;
		}
	}

	/**
	 * Hands the picture to the device's image viewer.
	 */
	private static void showPicture(View v, String url) {
		if (url == null || url.isEmpty()) return;
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*");
		try {
			v.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("OpenMediaClickListener", "no viewer for " + url);
		}
	}
}
