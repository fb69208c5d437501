/*
 * Pager adapter that shows the images of a list full size, one page per image. It inflates a fresh
 * item view for each page and removes it when the pager discards the page.
 */
package it.qualebex.qualebex.ui.activities;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

public final class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Raw list whose elements are cast to ContentImage when a page is built; its size is read on
     * every getCount call.
     */
    public final ArrayList images;

    public GalleryPagerAdapter(ArrayList images) {
        this.images = images;
    }

    @Override
    public final int getCount() {
        return images.size();
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so plain identity is the match.
        return view == object;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated without a parent, then added to the container by hand, because the view must be
        // in the container before it is returned.
        View galleryLayout = inflater.inflate(R.layout.view_gallery_item_large, null);
        container.addView(galleryLayout);

        ContentImage contentImage = (ContentImage) images.get(position);

        // Loads the high-quality original into the page's image view.
        ImageLoader.load(contentImage.getOriginal(ContentImage.Quality.HIGH), galleryLayout.findViewById(R.id.image_gallery));

        return galleryLayout;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
