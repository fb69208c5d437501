package app.feed.holders;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * Marker taps and map taps on the discussion preview report the row's content type, as
 * ContentHolderClickListener does for the content preview.
 */
public final class DiscussionMarkerListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {
    public final NewDiscussionAdapter.ContentMapHolder holder;

    public DiscussionMarkerListener(NewDiscussionAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        onMapClick(null);
        return true;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        holder.inputField.setInputType(0);
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
    }
}
