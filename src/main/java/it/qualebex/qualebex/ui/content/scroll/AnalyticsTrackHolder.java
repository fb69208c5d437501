/*
 * Loads a tracking URL in a hidden WebView and shows nothing. The adapter creates this holder for
 * an AnalyticsTrackItem, and bind hands the item's url to the WebView. The item travels through a
 * Parcel as one string.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import it.qualebex.qualebex.R;

/**
 * A tracking block of an item: it takes no room, and loads the item's tracking URL when shown.
 */
public class AnalyticsTrackHolder extends ItemHolder {

	/**
	 * newType hands out the next number above 1000 when this class is first initialized, so the
	 * value is distinct from other block kinds but depends on which holder class loads first.
	 */
	public static int ANALYTICS_TRACK_TYPE = newType();

	public final WebView webView;

	public AnalyticsTrackHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_web);
		webView = itemView.findViewById(R.id.content_web);
		// GONE gives the block no room in the list.
		webView.setVisibility(View.GONE);
	}

	public void bind(AnalyticsTrackItem item) {
		// This runs on every bind, so a rebind of the same row loads the URL again.
		webView.loadUrl(item.url);
	}

	public static class AnalyticsTrackItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<AnalyticsTrackItem> CREATOR = new AnalyticsTrackItemCreator();

		public final String url;

		public AnalyticsTrackItem(String url) {
			this.url = url;
		}

		public AnalyticsTrackItem(Parcel in) {
			url = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(url);
		}
	}
}
