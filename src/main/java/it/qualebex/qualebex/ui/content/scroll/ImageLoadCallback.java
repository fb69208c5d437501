package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Shows or collapses an image row once its load finishes, reusing the layout params it was given.
 */
public final class ImageLoadCallback implements ImageLoader.ImageLoadListener {

    public final ImageHolder imageHolder;

    public final RecyclerView.LayoutParams layoutParams;

    @Override // it.qualebex.qualebex.utils.ImageLoader.ImageLoadListener
    public final void onSuccess() {
        // WRAP_CONTENT, so the shown row takes the image's height.
        this.layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        this.imageHolder.itemView.setLayoutParams(this.layoutParams);
        this.imageHolder.itemView.setVisibility(View.VISIBLE);
    }

    public ImageLoadCallback(ImageHolder imageHolder, RecyclerView.LayoutParams layoutParams) {
        this.imageHolder = imageHolder;
        this.layoutParams = layoutParams;
    }

    @Override // it.qualebex.qualebex.utils.ImageLoader.ImageLoadListener
    public final void onError() {
        RecyclerView.LayoutParams params = this.layoutParams;
        // A zero height plus GONE keeps a failed image from leaving an empty gap in the list.
        params.height = 0;
        this.imageHolder.itemView.setLayoutParams(params);
        this.imageHolder.itemView.setVisibility(View.GONE);
    }
}
