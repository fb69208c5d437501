/*
 * Inflates one upload-type row and keeps its image view, its title view and the listener passed
 * in, for the adapter to bind.
 */
package app.feed.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class UploadTypeHolder extends RecyclerView.ViewHolder {

    static {
        // The view type is 0, so an adapter that mixes this row with others needs different values
        // for those rows.
        VIEW_TYPE = 0;
    }

    public static final int VIEW_TYPE;

    public final NewTypeUploadEventListener listener;
    public final AppCompatImageView image;
    public final QualeBexTextView title;

    public UploadTypeHolder(ViewGroup parent, NewTypeUploadEventListener listener) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        super(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_upload, parent, false)
        );
        this.listener = listener;
        image = itemView.findViewById(R.id.new_product_image);
        title = itemView.findViewById(R.id.new_product_title);
    }
}
