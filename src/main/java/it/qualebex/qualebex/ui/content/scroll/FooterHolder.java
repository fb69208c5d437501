/*
 * Builds an item's foot row from a like button, its count and a bookmark button, all driven by
 * LikeViewCtrl. bind first sets the like state and count on LikeViewCtrl itself. It then builds a
 * ContentDetails from the item's base URL and id, creates a new controller over the row's views,
 * and finally attaches the bookmark view with the saved flag. FooterItem parcels id, baseUrl, the
 * two flags as bytes and the count as an int, and the reading constructor must keep that order.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Collections;

import it.qualebex.network.uielements.VolleyUi;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;

/**
 * The foot of an item: its like button (an item reaction) with the count, and the button that saves
 * it among the bookmarks.
 */
public class FooterHolder extends ItemHolder {

	public static int FOOTER_TYPE = newType();

	public LikeViewCtrl likeViewCtrl;

	public FooterHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_footer);
	}

	public void bind(FooterItem item) {
		// These are class-wide values on LikeViewCtrl, shared by every footer, and they are set
		// before the controller below is created.
		LikeViewCtrl.liked = item.reacted;
		LikeViewCtrl.setLikesCount(item.reactions);
		// The JSON object holds only the id, so an id of "42" gives {"id":"42"}.
		ContentDetails details = new ContentDetails(item.baseUrl, new JSONObject(Collections.singletonMap("id", item.id)));
		// A new controller is made on each bind. The row's context must be a VolleyUi, or the cast
		// throws ClassCastException.
		likeViewCtrl = new LikeViewCtrl(itemView, itemView.findViewById(R.id.content_like),
				(TextView) itemView.findViewById(R.id.content_likes_count), details, (VolleyUi) itemView.getContext());
		likeViewCtrl.setBookmarkView(itemView.findViewById(R.id.content_bookmark), item.liked);
	}

	public static class FooterItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<FooterItem> CREATOR = new FooterItemCreator();

		public final String id;
		public final String baseUrl;
		public final boolean liked;
		public final boolean reacted;
		public final int reactions;

		/**
		 * liked: saved among the bookmarks; reacted and reactions: the like button and its count.
		 */
		public FooterItem(String id, String baseUrl, boolean liked, boolean reacted, int reactions) {
			this.id = id;
			this.baseUrl = baseUrl;
			this.liked = liked;
			this.reacted = reacted;
			this.reactions = reactions;
		}

		public FooterItem(Parcel in) {
			id = in.readString();
			baseUrl = in.readString();
			// Each flag is one byte, 1 for true and 0 for false; any non-zero byte reads back as
			// true.
			liked = in.readByte() != 0;
			reacted = in.readByte() != 0;
			reactions = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(baseUrl);
			dest.writeByte((byte) (liked ? 1 : 0));
			dest.writeByte((byte) (reacted ? 1 : 0));
			dest.writeInt(reactions);
		}
	}
}
