/*
 * Opens a URL in whatever app handles ACTION_VIEW for it.
 */
package it.qualebex.qualebex.recommendations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens recommended and external links.
 */
public class RecommendationsLauncher {

	public static void openInExternalBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// A non-Activity context has no task to start into, so the new-task flag is added.
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
