package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;

/**
 * A tracking block of an item: it takes no room.
 */
public class AnalyticsTrackHolder extends ItemHolder {

	public static int ANALYTICS_TRACK_TYPE = newType();

	public AnalyticsTrackHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_block);
		itemView.findViewById(R.id.content_block_text).setVisibility(View.GONE);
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
