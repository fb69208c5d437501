/*
 * Parcelable creator for RelatedsHolder.RelatedsItem that reads nothing from the Parcel and
 * returns a newly constructed item, and allocates typed arrays of it.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class RelatedsItemCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new RelatedsHolder.RelatedsItem();
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new RelatedsHolder.RelatedsItem[size];
    }
}
