package app.feed.holders;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;

/**
 * Marker taps and map taps on the discussion preview report the row's content type, through
 * ContentHolderClickListener as for the content preview.
 */
public final class DiscussionMarkerListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {
    private final ContentHolderClickListener click;

    public DiscussionMarkerListener(NewDiscussionAdapter.ContentMapHolder holder) {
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
