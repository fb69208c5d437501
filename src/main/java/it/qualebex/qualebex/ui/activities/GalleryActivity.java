package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

import java.util.ArrayList;

/**
 * Shows images one per page, large; swiping moves between them.
 */
public class GalleryActivity extends CoreActivity {

    public static final String IMAGES_KEY = "images.key";
    public static final String POSITION_KEY = "position.key";

    public ViewPager viewPager;

    /**
     * Opens the gallery on images (ContentImage elements), starting at position.
     */
    public static void start(ArrayList images, int position, Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putParcelableArrayListExtra(IMAGES_KEY, images);
        intent.putExtra(POSITION_KEY, position);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the gallery on a single image; nothing opens without one.
     */
    public static void start(ContentImage image, Context context) {
        if (image == null) return;
        ArrayList<ContentImage> images = new ArrayList<>();
        images.add(image);
        start(images, 0, context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        ArrayList<ContentImage> images = getIntent().getParcelableArrayListExtra(IMAGES_KEY);
        viewPager = findViewById(R.id.gallery_pager);
        viewPager.setAdapter(new GalleryPagerAdapter(images != null ? images : new ArrayList<ContentImage>()));
        // On a restart the pager restores its own page.
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(getIntent().getIntExtra(POSITION_KEY, 0), false);
        }
    }
}
