package it.qualebex.qualebex.core.models.comment;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The comment settings of a content item, with the base URL and id its comment calls use.
 */
public class CommentsOptions implements Parcelable {

	public static final Creator<CommentsOptions> CREATOR = new Creator<CommentsOptions>() {
		@Override
		public CommentsOptions createFromParcel(Parcel in) {
			return new CommentsOptions(in);
		}

		@Override
		public CommentsOptions[] newArray(int size) {
			return new CommentsOptions[size];
		}
	};

	private final String baseUrl;
	private final String contentId;
	private final boolean canWrite;

	public CommentsOptions(String baseUrl, String contentId, JSONObject json) {
		this.baseUrl = baseUrl;
		this.contentId = contentId;
		this.canWrite = json.optBoolean("can_write");
	}

	protected CommentsOptions(Parcel in) {
		this.baseUrl = in.readString();
		this.contentId = in.readString();
		this.canWrite = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(baseUrl);
		dest.writeString(contentId);
		dest.writeByte((byte) (canWrite ? 1 : 0));
	}

	/**
	 * True when the session user may write comments on this content.
	 */
	public boolean canWrite() {
		return canWrite;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getContentId() {
		return contentId;
	}
}
