/*
 * Parcelable creator that rebuilds HeadHolder.HeadItem objects from a Parcel and allocates typed
 * arrays of them, as Parcel unmarshalling requires.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class HeadItemCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new HeadHolder.HeadItem(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new HeadHolder.HeadItem[size];
    }
}
