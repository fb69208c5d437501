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
 * The foot of an item: its like button and count.
 */
public class FooterHolder extends ItemHolder {

	public static int FOOTER_TYPE = newType();

	public LikeViewCtrl likeViewCtrl;

	public FooterHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_footer);
	}

	public void bind(FooterItem item) {
		LikeViewCtrl.liked = item.liked;
		LikeViewCtrl.setLikesCount(item.likes);
		ContentDetails details = new ContentDetails(item.baseUrl, new JSONObject(Collections.singletonMap("id", item.id)));
		likeViewCtrl = new LikeViewCtrl(itemView, itemView.findViewById(R.id.content_like),
				(TextView) itemView.findViewById(R.id.content_likes_count), details, (VolleyUi) itemView.getContext());
	}

	public static class FooterItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<FooterItem> CREATOR = new FooterItemCreator();

		public final String id;
		public final String baseUrl;
		public final boolean liked;
		public final int likes;

		public FooterItem(String id, String baseUrl, boolean liked, int likes) {
			this.id = id;
			this.baseUrl = baseUrl;
			this.liked = liked;
			this.likes = likes;
		}

		public FooterItem(Parcel in) {
			id = in.readString();
			baseUrl = in.readString();
			liked = in.readByte() != 0;
			likes = in.readInt();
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
			dest.writeInt(likes);
		}
	}
}
