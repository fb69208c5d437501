/*
 * Listens for taps on a product row's map, both on the map surface and on its markers, and treats
 * both alike. Each tap locks the row's input field against typing and reports the row's
 * ContentType tag to the form listener.
 */
package app.feed.holders;

import android.text.InputType;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class MapClickAndMarkerListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

    public final NewProductAdapter.ContentMapHolder holder;

    public MapClickAndMarkerListener(NewProductAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // InputType.TYPE_NULL: the field stops taking text input.
        holder.inputField.setInputType(InputType.TYPE_NULL);
        NewContent.ContentType contentType = (NewContent.ContentType)holder.itemView.getTag();
        holder.listener.onItemSelected(contentType);
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        holder.inputField.setInputType(InputType.TYPE_NULL);
        NewContent.ContentType contentType = (NewContent.ContentType)holder.itemView.getTag();
        holder.listener.onItemSelected(contentType);
        // Returning true consumes the marker tap, so the map skips its default of centring on the
        // marker and opening its info window.
        return true;
    }
}
