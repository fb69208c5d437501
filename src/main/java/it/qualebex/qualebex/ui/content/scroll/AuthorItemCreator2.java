/*
 * Parcelable creator that rebuilds AuthorHolder.AuthorItem objects from a Parcel and allocates
 * typed arrays of them, as Android's Parcel unmarshalling requires.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class AuthorItemCreator2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new AuthorHolder.AuthorItem(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new AuthorHolder.AuthorItem[size];
    }
}
