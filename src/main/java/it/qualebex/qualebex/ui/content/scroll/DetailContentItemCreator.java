/*
 * Parcelable creator that reconstructs DetailContentHolder.DetailContentItem objects from a Parcel
 * and allocates arrays of that item type on request.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class DetailContentItemCreator implements Parcelable.Creator {
  @Override public final Object createFromParcel(Parcel parcel) {
    return new DetailContentHolder.DetailContentItem(parcel);
  }

  @Override public final Object[] newArray(int size) {
    return new DetailContentHolder.DetailContentItem[size];
  }
}
