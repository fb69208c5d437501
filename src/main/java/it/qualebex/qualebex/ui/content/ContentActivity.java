package it.qualebex.qualebex.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import it.qualebex.network.uielements.CoreActivity;

/**
 * The content detail screen.
 */
public class ContentActivity extends CoreActivity {

	public static final String URL_KEY = "url.key";
	public static final String SOURCE_KEY = "source.key";

	public boolean progressShown;

	/**
	 * Opens the content read from url; source tells where the request comes from.
	 */
	public static void openUrl(String url, int source, Context context) {
		Intent intent = new Intent(context, ContentActivity.class);
		intent.putExtra(URL_KEY, url);
		intent.putExtra(SOURCE_KEY, source);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void showProgress(boolean show) {
		progressShown = show;
	}
}
