package it.qualebex.qualebex.dataModels;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Reaction;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * An entry of the feed: a subscription (tag, zone, area or user) or an item of the timeline.
 */
public class FeedModel implements Parcelable {

	public static final Creator<FeedModel> CREATOR = new Creator<FeedModel>() {
		@Override
		public FeedModel createFromParcel(Parcel in) {
			return new FeedModel(in);
		}

		@Override
		public FeedModel[] newArray(int size) {
			return new FeedModel[size];
		}
	};

	public enum FeedType {
		TAG, ZONE, AREA, USER
	}

	private final String id;
	private final String title;
	private final String domain;
	private final ContentId contentId;
	private Reaction reaction;
	private boolean subscribed;
	private final String typeName;
	private final FeedObject object;
	/** The JSON the entry was read from, which is what it parcels. */
	private final String source;

	public FeedModel(JSONObject json) {
		this.source = json.toString();
		this.id = string(json, "id");
		this.title = string(json, "title");
		this.domain = string(json, "domain");
		this.contentId = new ContentId(string(json, "content_id"), domain);
		this.subscribed = json.optBoolean("subscribed");
		JSONObject type = json.optJSONObject("type");
		this.typeName = type != null ? string(type, "name") : null;
		JSONObject object = json.optJSONObject("object");
		this.object = object != null ? new FeedObject(string(object, "id"), string(object, "name")) : new FeedObject(id, title);
	}

	protected FeedModel(Parcel in) {
		this(parse(in.readString()));
		subscribed = in.readByte() != 0;
	}

	private static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(source);
		dest.writeByte((byte) (subscribed ? 1 : 0));
	}

	private static String string(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	/**
	 * The name the API gives the type ("type.name" of an entry), e.g. "zone".
	 */
	public static String getFeedType(FeedType type) {
		return type.name().toLowerCase(Locale.ROOT);
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDomain() {
		return domain;
	}

	public ContentId getContentId() {
		return contentId;
	}

	public void setReaction(Reaction reaction) {
		this.reaction = reaction;
	}

	/**
	 * True when the signed-in user follows this feed.
	 */
	public boolean isSubscribe() {
		return subscribed;
	}

	public void setSubscribe(boolean subscribed) {
		this.subscribed = subscribed;
	}

	/**
	 * The type's name as the API gives it ("type.name", e.g. "user"), or null.
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * What following this entry follows: the JSON "object", else the feed itself.
	 */
	public FeedObject getObject() {
		return object;
	}

	/**
	 * The id and name a subscription is made for.
	 */
	public static class FeedObject {

		private final String id;
		private final String name;

		public FeedObject(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
