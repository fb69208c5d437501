package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;

/**
 * A cinema where a film is on, with its times.
 */
public class FilmRoomHolder extends ItemHolder {

	public static int FILM_ROOM_TYPE = newType();

	public final TextView textView;

	public FilmRoomHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_block);
		textView = itemView.findViewById(R.id.content_block_text);
	}

	public void bind(FilmRoomItem item) {
		textView.setText(item.text);
	}

	public static class FilmRoomItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<FilmRoomItem> CREATOR = new FilmRoomItemCreator();

		public final String text;

		public FilmRoomItem(String text) {
			this.text = text;
		}

		public FilmRoomItem(Parcel in) {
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
