package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import adv.AdvHolderRef;
import it.qualebex.qualebex.R;

/**
 * A web ad block: its markup is shown only when it holds a link (LinkCheckCallback).
 */
public class AdvHolder extends RecyclerView.ViewHolder {

	public static int ADV_TYPE = ItemHolder.newType();

	public View advView;

	public AdvHolder(View itemView) {
		super(itemView);
		advView = itemView;
	}

	/**
	 * Loads the ad's markup; the block stays hidden until the loaded page is seen to hold a link.
	 */
	public void bind(AdvItem item) {
		WebView webView = advView.findViewById(R.id.content_web);
		advView.setVisibility(View.GONE);
		webView.setWebViewClient(new AdPageClient(this));
		webView.loadDataWithBaseURL(null, item.html, "text/html", "utf-8", null);
	}

	public static final class AdPageClient extends WebViewClient {
		public final AdvHolder holder;

		public AdPageClient(AdvHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.evaluateJavascript("document.body.innerHTML", new LinkCheckCallback(new AdvHolderRef(holder)));
		}
	}

	public static class AdvItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<AdvItem> CREATOR = new AdvItemCreator();

		public final String html;

		public AdvItem(String html) {
			this.html = html;
		}

		public AdvItem(Parcel in) {
			html = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(html);
		}
	}
}
