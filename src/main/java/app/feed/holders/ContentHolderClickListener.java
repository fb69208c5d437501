/*
 * Turns a tap on a map preview in a content row into a selection of that row's content type.
 * Marker clicks and map clicks run the same steps. The holder's input field gets input type
 * TYPE_NULL, then the row's itemView tag is cast to NewContent.ContentType and handed to the
 * holder's listener through onItemSelected.
 */
package app.feed.holders;

import android.text.InputType;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class ContentHolderClickListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {
    public final NewContentAdapter.ContentMapHolder holder;

    public ContentHolderClickListener(NewContentAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    /**
     * Returning true consumes the marker click, so the map skips its default response of centering
     * on the marker and opening its info window.
     */
    @Override // com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
    public final boolean onMarkerClick(Marker marker) {
        NewContentAdapter.ContentMapHolder contentMapHolder = this.holder;
        // TYPE_NULL leaves the edit text non-editable.
        contentMapHolder.inputField.setInputType(InputType.TYPE_NULL);
        // The itemView tag must be a NewContent.ContentType or null, otherwise this cast throws
        // ClassCastException.
        NewContent.ContentType contentType = (NewContent.ContentType) contentMapHolder.itemView.getTag();
        contentMapHolder.listener.onItemSelected(contentType);
        return true;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapClickListener
    public final void onMapClick(LatLng latLng) {
        NewContentAdapter.ContentMapHolder contentMapHolder = this.holder;
        contentMapHolder.inputField.setInputType(InputType.TYPE_NULL);
        NewContent.ContentType contentType = (NewContent.ContentType) contentMapHolder.itemView.getTag();
        contentMapHolder.listener.onItemSelected(contentType);
    }
}
