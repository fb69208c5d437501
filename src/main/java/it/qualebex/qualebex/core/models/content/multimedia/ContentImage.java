package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A content's image. The server gives one URL per image (the item's "image"), so it
 * stands for every quality.
 */
public class ContentImage implements Parcelable {

    public enum Quality {
        HIGH
    }

    public static final Creator<ContentImage> CREATOR = new Creator<ContentImage>() {
        @Override
        public ContentImage createFromParcel(Parcel in) {
            return new ContentImage(in);
        }

        @Override
        public ContentImage[] newArray(int size) {
            return new ContentImage[size];
        }
    };

    private final String url;

    public ContentImage(String url) {
        this.url = url;
    }

    public ContentImage(Parcel in) {
        this.url = in.readString();
    }

    /**
     * The URL of the original image in the given quality.
     */
    public String getOriginal(Quality quality) {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
