/*
 * Feeds a RecyclerView on the users list screen, inflating one row for each entry in users and
 * binding that row's masked avatar and name. ViewClickListener mode 2 turns a tap on a row into
 * the public profile screen for that row's user.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class UsersListAdapter extends RecyclerView.Adapter {

    public final UsersListActivity activity;
    /**
     * Holds User objects that are read by position; the list starts empty, so getItemCount is 0
     * until it is filled or replaced.
     */
    public List users = new ArrayList();

    public UsersListAdapter(UsersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity.getContext()).inflate(R.layout.item_user, parent, false);
        return new UserViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder viewHolder = (UserViewHolder) holder;

        User user = (User) users.get(position);
        // The avatar loads into the mask view with a placeholder mask drawable, and
        // AvatarLoadListener receives both the holder and the user.
        ImageLoader.loadUrlWithMask(user.getImage(), R.drawable.placeholder_mask_100, (ImageViewWithMask) viewHolder.avatar, new AvatarLoadListener(viewHolder, user));
        viewHolder.userName.setText(user.getName());

    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
