/*
 * Parcelable creator that rebuilds AuthorHolder.AuthorItem instances from a Parcel and allocates
 * arrays of them.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class AuthorItemCreator implements Parcelable.Creator {
  @Override public final Object createFromParcel(Parcel parcel) {
    return new AuthorHolder.AuthorItem(parcel);
  }

  @Override public final Object[] newArray(int size) {
    return new AuthorHolder.AuthorItem[size];
  }
}
