/*
 * Parcelable creator that rebuilds VideoHolder.VideoItem objects from a Parcel and allocates typed
 * arrays of them, as Parcel unmarshalling requires.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class VideoItemCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new VideoHolder.VideoItem(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new VideoHolder.VideoItem[size];
    }
}
