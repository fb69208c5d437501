package it.qualebex.qualebex.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Receives the local broadcasts that a content screen sends after a like or a comment (action:
 * the sending screen's simple class name, e.g. "ContentActivity"), and hands them to the listeners. FEED_CONTENT_EVENT broadcasts go to the content listeners,
 * FEED_FOOTER_EVENT ones to the footer listeners; any listener may be null.
 */
public class LikeBroadcastReceiver extends BroadcastReceiver {

	public static final String FEED_CONTENT_EVENT = "FEED_CONTENT_EVENT";
	public static final String FEED_FOOTER_EVENT = "FEED_FOOTER_EVENT";
	public static final String FEED_LIKE_ACTION = "FEED_LIKE_ACTION";
	public static final String FEED_COMMENT_ACTION = "FEED_COMMENT_ACTION";
	public static final String FOLLOW_CONTENT_ID = "FOLLOW_CONTENT_ID";
	public static final String FOLLOW_IS_REACTION = "FOLLOW_IS_REACTION";
	public static final String FOLLOW_REACTION = "FOLLOW_REACTION";
	public static final String COMMENT_COUNT = "COMMENT_COUNT";

	public interface OnFeedContentEvent {
		void onFeedItemRemove(String id);

		void onLike(String id, boolean isLiked, int totalLike);

		void onComment(String id, int totalComment);

		void onFeedBlockUser(String id);
	}

	public interface OnLikeChanged {
		void onLikeChanged(Activity activity, String id);
	}

	public final Activity activity;
	public final OnFeedContentEvent contentListener;
	public final OnLikeChanged likeListener;
	public final OnFeedContentEvent footerListener;
	public final OnLikeChanged footerLikeListener;

	public LikeBroadcastReceiver(Activity activity, OnFeedContentEvent contentListener, OnLikeChanged likeListener,
			OnFeedContentEvent footerListener, OnLikeChanged footerLikeListener) {
		this.activity = activity;
		this.contentListener = contentListener;
		this.likeListener = likeListener;
		this.footerListener = footerListener;
		this.footerLikeListener = footerLikeListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra(FEED_CONTENT_EVENT, false)) {
			dispatch(intent, contentListener, likeListener);
		}
		if (intent.getBooleanExtra(FEED_FOOTER_EVENT, false)) {
			dispatch(intent, footerListener, footerLikeListener);
		}
	}

	private void dispatch(Intent intent, OnFeedContentEvent listener, OnLikeChanged likeChanged) {
		String id = intent.getStringExtra(FOLLOW_CONTENT_ID);
		if (intent.getBooleanExtra(FEED_LIKE_ACTION, false)) {
			if (listener != null)
				listener.onLike(id, intent.getBooleanExtra(FOLLOW_IS_REACTION, false), intent.getIntExtra(FOLLOW_REACTION, 0));
			if (likeChanged != null)
				likeChanged.onLikeChanged(activity, id);
		}
		if (listener == null) return;
		if (intent.getBooleanExtra(FEED_COMMENT_ACTION, false))
			listener.onComment(id, intent.getIntExtra(COMMENT_COUNT, 0));
	}

	/**
	 * Slides the view (a toaster shown at the top) up out of sight, then hides it. A null view is
	 * ignored.
	 */
	public static void slideUp(View view) {
		if (view == null) return;
		view.animate()
				.translationY(-view.getHeight())
				.setDuration(300)
				.withEndAction(() -> {
					view.setVisibility(View.GONE);
					view.setTranslationY(0);
				})
				.start();
	}
}
