package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;

/**
 * The facts of a film (genre, length, cast).
 */
public class FilmInfoHolder extends ItemHolder {

	public static int FILM_INFO_TYPE = newType();

	public final TextView textView;

	public FilmInfoHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_block);
		textView = itemView.findViewById(R.id.content_block_text);
	}

	public void bind(FilmInfoItem item) {
		textView.setText(item.text);
	}

	public static class FilmInfoItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<FilmInfoItem> CREATOR = new FilmInfoItemCreator();

		public final String text;

		public FilmInfoItem(String text) {
			this.text = text;
		}

		public FilmInfoItem(Parcel in) {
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
