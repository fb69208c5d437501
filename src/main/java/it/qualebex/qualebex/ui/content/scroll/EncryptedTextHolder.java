package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;

/**
 * The text of a premium item. It is kept as it came and never decoded: the block says the text is
 * for subscribers.
 */
public class EncryptedTextHolder extends ItemHolder {

	public static int ENCRYPTED_TEXT_TYPE = newType();

	public final TextView textView;

	public EncryptedTextHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_block);
		textView = itemView.findViewById(R.id.content_block_text);
	}

	public void bind(EncryptedTextItem item) {
		textView.setText(R.string.content_locked);
	}

	public static class EncryptedTextItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<EncryptedTextItem> CREATOR = new EncryptedTextItemCreator();

		public final String encrypted;

		public EncryptedTextItem(String encrypted) {
			this.encrypted = encrypted;
		}

		public EncryptedTextItem(Parcel in) {
			encrypted = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(encrypted);
		}
	}
}
