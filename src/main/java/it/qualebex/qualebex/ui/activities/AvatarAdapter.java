/*
 * Feeds the avatar grid of SelectAvatarActivity. avatars holds the list that is shown, and
 * SelectAvatarResponse replaces it whole. Each bound row loads the avatar's link into a masked
 * image and shows a selection frame when that Avatar's selected flag is set. Rows are inflated
 * from item_avatar and held by AvatarViewHolder, which keeps a reference back to this adapter.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class AvatarAdapter extends RecyclerView.Adapter {

    public final SelectAvatarActivity activity;

    /**
     * Starts at -1, which no adapter position can equal, since positions start at 0.
     */
    public int selectedPosition = -1;
    /**
     * Starts empty, so getItemCount returns 0 before any list arrives; assigning a new list must
     * be followed by notifyDataSetChanged.
     */
    public List<Avatar> avatars = new ArrayList<>();

    public AvatarAdapter(SelectAvatarActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(activity.getContext()).inflate(R.layout.item_avatar, parent, false);
        return new AvatarViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds AvatarViewHolder.
        AvatarViewHolder viewHolder = (AvatarViewHolder) holder;
        Avatar avatar = avatars.get(position);
        // The link is passed with two drawables, and the image view is cast to ImageViewWithMask;
        // a plain image view in item_avatar would make this cast throw.
        ImageLoader.loadUrlWithMask(avatar.getLink(), R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask) viewHolder.avatarImage);
        // The frame follows the model's selected flag, not selectedPosition, so a selection change
        // shows only after this row is bound again.
        int visibility = (avatar.selected) ? View.VISIBLE : View.GONE;
        viewHolder.selectedFrame.setVisibility(visibility);
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

}
