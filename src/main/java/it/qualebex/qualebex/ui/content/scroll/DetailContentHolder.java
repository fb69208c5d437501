/*
 * Shows one line of text from a DetailContentItem in the shared block layout. FilmInfoItem and
 * FilmRoomItem extend that item, so blockType maps them here too and they bind through the same
 * cast. The item is parcelled as its single text string.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;

/**
 * A detail line of an item (place, dates, price).
 */
public class DetailContentHolder extends ItemHolder {

	/**
	 * One view type serves every detail line, including film facts and rooms.
	 */
	public static int DETAIL_TYPE = newType();

	public final TextView textView;

	public DetailContentHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_block);
		textView = itemView.findViewById(R.id.content_block_text);
	}

	public void bind(DetailContentItem item) {
		textView.setText(item.text);
	}

	public static class DetailContentItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<DetailContentItem> CREATOR = new DetailContentItemCreator();

		public final String text;

		public DetailContentItem(String text) {
			this.text = text;
		}

		public DetailContentItem(Parcel in) {
			text = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(text);
		}
	}
}
