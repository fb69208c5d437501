package it.qualebex.qualebex.ui.content;

import android.view.View;
import android.webkit.WebView;

import it.qualebex.qualebex.R;

/**
 * A web block that is not a player: its markup shown in the block's web view.
 */
public class WebContentController {

	public final WebView webView;
	public int type;

	public WebContentController(View itemView) {
		webView = itemView.findViewById(R.id.content_web);
	}

	public void load(String html, int type) {
		this.type = type;
		webView.setVisibility(View.VISIBLE);
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
