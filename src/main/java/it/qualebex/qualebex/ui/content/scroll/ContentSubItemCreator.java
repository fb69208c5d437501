/*
 * Parcelable creator that rebuilds ContentBillingHolder.ContentSubItem instances from a Parcel and
 * allocates arrays of that type.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class ContentSubItemCreator implements Parcelable.Creator {
  @Override public final Object createFromParcel(Parcel parcel) {
    return new ContentBillingHolder.ContentSubItem(parcel);
  }

  @Override public final Object[] newArray(int size) {
    return new ContentBillingHolder.ContentSubItem[size];
  }
}
