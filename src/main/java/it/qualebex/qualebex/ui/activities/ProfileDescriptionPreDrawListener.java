/*
 * One-shot pre-draw listener for the public profile description. After the text is laid out, it
 * shows or hides the icon by line count, applies the activity's shared description layout params
 * in their false state, resets the icon's rotation and then removes itself.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class ProfileDescriptionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final PublicProfileActivity activity;
    public final AppCompatImageView view;
    public final QualeBexTextView textView;

    public ProfileDescriptionPreDrawListener(PublicProfileActivity activity, AppCompatImageView view, QualeBexTextView textView) {
        this.activity = activity;
        this.view = view;
        this.textView = textView;
    }

    @Override
    public boolean onPreDraw() {
        // The line count is read in onPreDraw because a TextView returns 0 before it has a layout.
        int lines = textView.getLineCount();
        // The icon is shown only when the text runs over two lines
        view.setVisibility(lines > 2 ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams layoutParams = activity.descLayoutParams;
        // The activity's descLayoutParams object is changed in place and then set on the text, so
        // the activity keeps holding the same instance.
        PublicProfileActivity.applyDescLayoutParams(layoutParams, false);
        textView.setLayoutParams(layoutParams);
        // Rotation 0 puts the icon back in its unturned pose, matching the false state applied
        // above.
        view.setRotation(0F);
        // Removing the listener makes this run once; left attached, it would run before every
        // frame.
        textView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the current frame draw.
        return true;
    }

}
