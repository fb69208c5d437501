/*
 * Builds a fixed subscription block: the constructor sets its text and hands the inflated row to
 * ContentBillingViewController, and bindBlock binds nothing for it. ContentSubItem carries no
 * data, so its Parcel form is empty and it serves only to select this block type.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.premium.ContentBillingViewController;

/**
 * The subscription block of a premium item: a tap opens the store page.
 */
public class ContentBillingHolder extends ItemHolder {

	public static int CONTENT_SUB_TYPE = newType();

	public final ContentBillingViewController controller;

	public ContentBillingHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_block);
		((TextView) itemView.findViewById(R.id.content_block_text)).setText(R.string.content_subscribe);
		// The controller is made once per holder, over the row inflated above.
		controller = new ContentBillingViewController(itemView);
	}

	public static class ContentSubItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<ContentSubItem> CREATOR = new ContentSubItemCreator();

		public ContentSubItem() {
		}

		public ContentSubItem(Parcel in) {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}
	}
}
