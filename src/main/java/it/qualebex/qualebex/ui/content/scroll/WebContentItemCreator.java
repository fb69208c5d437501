package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds WebContentItem through its Parcel constructor and returns
 * typed arrays.
 */
public final class WebContentItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new WebContentHolder.WebContentItem(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WebContentHolder.WebContentItem[size];
    }
}
