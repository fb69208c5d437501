/*
 * Parcelable creator that turns a Parcel back into an AnalyticsTrackHolder.AnalyticsTrackItem and
 * allocates arrays of that item type when unmarshalling.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class AnalyticsTrackItemCreator implements Parcelable.Creator {
  @Override public final Object createFromParcel(Parcel parcel) {
    return new AnalyticsTrackHolder.AnalyticsTrackItem(parcel);
  }

  @Override public final Object[] newArray(int size) {
    return new AnalyticsTrackHolder.AnalyticsTrackItem[size];
  }
}
