package it.qualebex.qualebex.ui.content.scroll;

import it.qualebex.qualebex.core.models.AdResponse;

import java.util.ArrayList;

public class ScrollPresenter {

	/**
	 * The items of one content, in display order. The article body runs from bodyStartsIndex to
	 * bodyEndsIndex; ads are placed among its items.
	 */
	public static class ScrollItems {

		public final ArrayList<Object> items = new ArrayList<>();
		public int bodyStartsIndex;
		public int bodyEndsIndex;

		public int getBodyStartsIndex() {
			return bodyStartsIndex;
		}

		public int getBodyEndsIndex() {
			return bodyEndsIndex;
		}

		/**
		 * Inserts the ad at index; an ad inside the body moves the body end one step down.
		 */
		public void addAd(int index, AdResponse ad) {
			items.add(index, ad);
			if (index <= bodyEndsIndex) bodyEndsIndex++;
		}
	}
}
