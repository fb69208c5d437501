package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.AdResponse;

import java.util.ArrayList;

public class ScrollPresenter {

	/**
	 * The items of one content, in display order. The article body runs from bodyStartsIndex to
	 * bodyEndsIndex; ads are placed among its items.
	 */
	public static class ScrollItems implements Parcelable {

		public static final Creator<ScrollItems> CREATOR = new ScrollItemsCreator();

		public final ArrayList<Object> items = new ArrayList<>();
		public int bodyStartsIndex;
		public int bodyEndsIndex;

		public ScrollItems() {
		}

		/**
		 * Reads what writeToParcel wrote: the body bounds, then the parcelable items.
		 */
		public ScrollItems(Parcel in) {
			bodyStartsIndex = in.readInt();
			bodyEndsIndex = in.readInt();
			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				items.add(in.readParcelable(ScrollItems.class.getClassLoader()));
			}
		}

		public int getBodyStartsIndex() {
			return bodyStartsIndex;
		}

		public int getBodyEndsIndex() {
			return bodyEndsIndex;
		}

		/**
		 * Inserts the ad at index as a web ad block; an ad inside the body moves the body end one
		 * step down.
		 */
		public void addAd(int index, AdResponse ad) {
			items.add(index, new AdvHolder.AdvItem(ad.getHtml()));
			if (index <= bodyEndsIndex) bodyEndsIndex++;
		}

		public Object get(int index) {
			return items.get(index);
		}

		public void set(int index, ScrollItem item) {
			items.set(index, item);
		}

		public int size() {
			return items.size();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Only parcelable items are written. A loaded AdMob ad is left out, and the body
		 * bounds are moved so they still enclose the same items.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			ArrayList<Parcelable> kept = new ArrayList<>();
			int start = bodyStartsIndex;
			int end = bodyEndsIndex;
			for (int i = 0; i < items.size(); i++) {
				Object item = items.get(i);
				if (item instanceof Parcelable) {
					kept.add((Parcelable) item);
				} else {
					if (i < bodyStartsIndex) start--;
					if (i <= bodyEndsIndex) end--;
				}
			}
			dest.writeInt(start);
			dest.writeInt(end);
			dest.writeInt(kept.size());
			for (Parcelable item : kept) {
				dest.writeParcelable(item, flags);
			}
		}
	}

	/**
	 * Base of the content blocks (text, image, video, ...). Each block is Parcelable, so the
	 * items survive rotation.
	 */
	public abstract static class ScrollItem {

		/**
		 * The id of the media shown by this block (image, video, ...), or null. It lets the
		 * screen scroll to a media item.
		 */
		public String getMediaId() {
			return null;
		}
	}
}
