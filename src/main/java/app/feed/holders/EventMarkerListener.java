package app.feed.holders;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;

/**
 * Marker taps and map taps on the event preview report the row's content type, through
 * ContentHolderClickListener as for the content preview.
 */
public final class EventMarkerListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {
    private final ContentHolderClickListener click;

    public EventMarkerListener(NewEventAdapter.ContentMapHolder holder) {
        click = new ContentHolderClickListener(holder);
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        return click.onMarkerClick(marker);
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        click.onMapClick(latLng);
    }
}
