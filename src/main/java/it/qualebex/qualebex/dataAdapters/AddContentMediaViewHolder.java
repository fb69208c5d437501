package it.qualebex.qualebex.dataAdapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;

/**
 * View holder of the item used for adding a new image/video during creation of new content
 */
public final class AddContentMediaViewHolder extends RecyclerView.ViewHolder {

    // adapter that owns this view holder
    public final NewContentMediaAdapter parentAdapter;

    /**
     * Constructor. Create the item view and add a click listener on it
     *
     * @param parentAdapter    adapter that owns this view holder
     * @param parent           the parent view (it will be the recycler)
     * @param uploadListener   listener reported to the main view for understand when a user
     *                         want to load a new image/video
     */
    public AddContentMediaViewHolder( NewContentMediaAdapter parentAdapter,
                               ViewGroup parent,
                               NewContentMediaAdapter.NewContentUploadListener uploadListener) {
        // attachToRoot is false because the RecyclerView adds the item view itself. Passing the
        // parent still lets the layout params declared in the item XML apply.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_content_media, parent, false));
        this.parentAdapter = parentAdapter;

        // The listener is set once, at construction. Rebinding or recycling this holder keeps
        // reporting to the same uploadListener, so nothing needs re-wiring on bind.
        itemView.setOnClickListener(v-> {

            // report the click to the listener
            uploadListener.onDialogPicker(parentAdapter.allowVideo);

        });

    }

}
