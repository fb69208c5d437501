package it.qualebex.qualebex.ui.content;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import it.qualebex.qualebex.R;

/**
 * A player embed: one plays at a time; a block whose embed plays elsewhere shows a static view.
 */
public class WebPlayerContentController {

	/** The markup of the embed playing now, or null. */
	public static String playingHtml;

	public final WebView webView;
	public final View staticView;
	public boolean playerBlocked;

	public WebPlayerContentController(View itemView) {
		webView = itemView.findViewById(R.id.content_web);
		staticView = itemView.findViewById(R.id.content_web_static);
	}

	public boolean isPlayingMedia(String html) {
		return html != null && html.equals(playingHtml);
	}

	public void setStaticWebView() {
		webView.setVisibility(View.GONE);
		staticView.setVisibility(View.VISIBLE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setWebView(String html) {
		playingHtml = html;
		staticView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	public void setOnPlayerBlocked(boolean blocked) {
		playerBlocked = blocked;
		if (blocked) webView.onPause();
	}

	public void onResume() {
		webView.onResume();
	}
}
