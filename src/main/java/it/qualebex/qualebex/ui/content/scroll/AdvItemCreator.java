/*
 * Rebuilds AdvHolder.AdvItem objects from a Parcel and allocates typed arrays of them during
 * Parcelable unmarshalling.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdvItemCreator implements Parcelable.Creator {
  @Override public final Object createFromParcel(Parcel parcel) {
    return new AdvHolder.AdvItem(parcel);
  }

  @Override public final Object[] newArray(int size) {
    return new AdvHolder.AdvItem[size];
  }
}
