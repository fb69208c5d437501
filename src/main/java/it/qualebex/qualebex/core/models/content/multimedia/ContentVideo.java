package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A content's video, with a URL for each quality. Built from one URL, both qualities are that URL.
 */
public class ContentVideo implements Parcelable {

    public enum Quality {
        SD,
        HD
    }

    public static final Creator<ContentVideo> CREATOR = new Creator<ContentVideo>() {
        @Override
        public ContentVideo createFromParcel(Parcel in) {
            return new ContentVideo(in);
        }

        @Override
        public ContentVideo[] newArray(int size) {
            return new ContentVideo[size];
        }
    };

    private final String sdUrl;
    private final String hdUrl;
    private String thumb;

    public ContentVideo(String url) {
        this.sdUrl = url;
        this.hdUrl = url;
    }

    public ContentVideo(String url, String thumb) {
        this(url);
        this.thumb = thumb;
    }

    /**
     * Reads the SD URL, the HD URL and the thumbnail, the order writeToParcel writes them.
     */
    public ContentVideo(Parcel in) {
        this.sdUrl = in.readString();
        this.hdUrl = in.readString();
        this.thumb = in.readString();
    }

    /**
     * The picture shown before the video plays, or null.
     */
    public String getThumb() {
        return thumb;
    }

    public String getUrl(Quality quality) {
        return quality == Quality.HD ? hdUrl : sdUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sdUrl);
        dest.writeString(hdUrl);
        dest.writeString(thumb);
    }
}
