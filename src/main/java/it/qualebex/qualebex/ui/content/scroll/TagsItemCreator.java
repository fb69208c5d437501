/*
 * Parcelable creator that rebuilds TagsHolder.TagsItem objects from a Parcel and allocates typed
 * arrays of them, as Parcel unmarshalling requires.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class TagsItemCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new TagsHolder.TagsItem(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new TagsHolder.TagsItem[size];
    }
}
