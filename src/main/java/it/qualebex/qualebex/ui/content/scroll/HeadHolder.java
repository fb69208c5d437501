/*
 * Shows an item's title and subtitle from a HeadItem, which parcels title and then subtitle as
 * strings. Only the subtitle's visibility changes with the data.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;

/**
 * The head of an item: its title and subtitle.
 */
public class HeadHolder extends ItemHolder {

	public static int HEAD_TYPE = newType();

	public final TextView titleView;
	public final TextView subtitleView;

	public HeadHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_head);
		titleView = itemView.findViewById(R.id.content_title);
		subtitleView = itemView.findViewById(R.id.content_subtitle);
	}

	public void bind(HeadItem item) {
		titleView.setText(item.title);
		subtitleView.setText(item.subtitle);
		// Visibility is set both ways on every bind, so a recycled row that hid an empty subtitle
		// shows the next one. A null or "" subtitle is GONE, while "Rome" is VISIBLE.
		subtitleView.setVisibility(item.subtitle == null || item.subtitle.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public static class HeadItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<HeadItem> CREATOR = new HeadItemCreator();

		public final String title;
		public final String subtitle;

		public HeadItem(String title, String subtitle) {
			this.title = title;
			this.subtitle = subtitle;
		}

		public HeadItem(Parcel in) {
			title = in.readString();
			subtitle = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(title);
			dest.writeString(subtitle);
		}
	}
}
