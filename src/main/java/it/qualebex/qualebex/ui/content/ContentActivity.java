package it.qualebex.qualebex.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * The content detail screen.
 */
public class ContentActivity extends CoreActivity {

	public static final String URL_KEY = "url.key";
	public static final String SOURCE_KEY = "source.key";

	public boolean progressShown;
	public int commentsCount;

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

	/**
	 * Opens the content read from url, from a widget's item (position: the item's place in the
	 * widget, which the screen doesn't use).
	 */
	public static void openUrl(String url, int source, int position, Context context) {
		openUrl(url, source, context);
	}

	/**
	 * Opens a listed content item through its content URL; source as in openUrl.
	 */
	public static void open(ContentDetails content, int source, Context context) {
		openUrl(ContentCtrl.getContentUrl(content.getBaseUrl(), content.getId()), source, context);
	}

	public void showProgress(boolean show) {
		progressShown = show;
	}

	/**
	 * The number of comments of the content shown.
	 */
	public void updateCommentsCount(int count) {
		commentsCount = count;
	}

	/**
	 * True when a user is signed in; otherwise the sign-in screen is started and false returned.
	 */
	public boolean isSign() {
		if (QualeBexSession.getInstance(this).isLoggedIn()) {
			return true;
		}
		Intent intent = new Intent(this, SignActivity.class);
		intent.putExtra("navigation_key", false);
		intent.putExtra("login_key", false);
		startActivityForResult(intent, 1234);
		return false;
	}
}
