/*
 * Wraps a row view inflated by the caller and adds no fields or binding.
 */
package app.feed.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
