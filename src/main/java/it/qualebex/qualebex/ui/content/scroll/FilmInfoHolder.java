package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;

/**
 * The facts of a film (genre, length, cast): a detail line, which DetailContentHolder shows.
 */
public final class FilmInfoHolder {

	public static class FilmInfoItem extends DetailContentHolder.DetailContentItem {
		public static final Creator<FilmInfoItem> CREATOR = new FilmInfoItemCreator();

		public FilmInfoItem(String text) {
			super(text);
		}

		public FilmInfoItem(Parcel in) {
			super(in);
		}
	}
}
