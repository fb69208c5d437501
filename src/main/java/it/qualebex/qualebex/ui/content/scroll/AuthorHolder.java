/*
 * Shows an author's name as a text block and, when the author has an id, makes the whole row open
 * that user's public profile. bind picks the listener from the item. AuthorClickListener carries
 * only the id and starts the profile screen from the tapped view's context. AuthorItem writes id
 * and then name, and reads them back in the same order, so both sides of the Parcel must keep that
 * order.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;

/**
 * The author of an item; a tap opens the public profile when the author is a user.
 */
public class AuthorHolder extends ItemHolder {

	public static int AUTHOR_TYPE = newType();

	public final TextView textView;

	public AuthorHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_block);
		textView = itemView.findViewById(R.id.content_block_text);
	}

	public void bind(AuthorItem item) {
		textView.setText(item.name);
		// A null id clears the listener, so a recycled row never keeps the previous author's
		// profile link.
		itemView.setOnClickListener(item.id == null ? null : new AuthorClickListener(item.id));
	}

	public static final class AuthorClickListener implements View.OnClickListener {
		public final String authorId;

		AuthorClickListener(String authorId) {
			this.authorId = authorId;
		}

		@Override
		public void onClick(View v) {
			PublicProfileActivity.startActivity(v.getContext(), authorId);
		}
	}

	public static class AuthorItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<AuthorItem> CREATOR = new AuthorItemCreator();

		public final String id;
		public final String name;

		public AuthorItem(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public AuthorItem(Parcel in) {
			id = in.readString();
			name = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(name);
		}
	}
}
