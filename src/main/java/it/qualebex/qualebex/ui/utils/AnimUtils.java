package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import it.qualebex.qualebex.R;

/**
 * Small view animations.
 */
public class AnimUtils {

	private static final long DURATION = 150;

	/**
	 * Grows the view a little and brings it back.
	 */
	public static void bounce(View view) {
		view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(DURATION)
				.withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start())
				.start();
	}

	/**
	 * Shows the like icon filled when liked, empty otherwise; animate bounces it.
	 */
	public static void fillLike(Context context, ImageView view, boolean liked, boolean animate) {
		view.setImageDrawable(context.getDrawable(liked ? R.drawable.comment_like_on : R.drawable.comment_like_off));
		view.setSelected(liked);
		if (animate) {
			bounce(view);
		}
	}
}
