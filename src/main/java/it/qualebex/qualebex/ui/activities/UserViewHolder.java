/*
 * Row holder for the users list. It finds the avatar, name and placeholder views once at
 * construction, and AvatarLoadListener later toggles those views.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class UserViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatImageView avatar;

    public final QualeBexTextView userName;

    public final QualeBexTextView placeholderName;

    public final UsersListAdapter adapter;

    public UserViewHolder(UsersListAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;

        avatar = itemView.findViewById(R.id.avatar_iv);
        userName = itemView.findViewById(R.id.user_name);
        placeholderName = itemView.findViewById(R.id.user_placeholder_name);

        // Row clicks go to a ViewClickListener given this holder and action 2.
        itemView.setOnClickListener(new ViewClickListener(this, 2));
    }
}
