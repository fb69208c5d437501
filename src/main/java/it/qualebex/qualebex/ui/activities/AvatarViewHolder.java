/*
 * Holds one avatar row's image and selection frame, looked up by id once when the row is created,
 * and sends taps on the image to a ViewClickListener built with this holder and the code 1.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;

public final class AvatarViewHolder extends RecyclerView.ViewHolder {

    public final AvatarAdapter adapter;
    public final AppCompatImageView avatarImage;
    public final FrameLayout selectedFrame;

    public AvatarViewHolder(AvatarAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.avatarImage = itemView.findViewById(R.id.avatar_iv);
        this.selectedFrame = itemView.findViewById(R.id.avatar_selected);
        // The listener gets this holder rather than a position, since a recycled holder is bound
        // to different rows over time.
        this.avatarImage.setOnClickListener(new ViewClickListener(this, 1));
    }

}
