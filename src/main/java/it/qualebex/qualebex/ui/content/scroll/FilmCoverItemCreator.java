/*
 * Parcelable creator that restores FilmCoverHolder.FilmCoverImage objects from a Parcel and
 * allocates typed arrays of that class for Android's Parcel unmarshalling.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class FilmCoverItemCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new FilmCoverHolder.FilmCoverImage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new FilmCoverHolder.FilmCoverImage[size];
    }
}
