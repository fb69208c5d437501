package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;

/**
 * A cinema where a film is on, with its times: a detail line, which DetailContentHolder shows.
 */
public final class FilmRoomHolder {

	public static class FilmRoomItem extends DetailContentHolder.DetailContentItem {
		public static final Creator<FilmRoomItem> CREATOR = new FilmRoomItemCreator();

		public FilmRoomItem(String text) {
			super(text);
		}

		public FilmRoomItem(Parcel in) {
			super(in);
		}
	}
}
