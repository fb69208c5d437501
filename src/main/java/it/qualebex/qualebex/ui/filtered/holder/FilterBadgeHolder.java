package it.qualebex.qualebex.ui.filtered.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;

/**
 * A badge of a filter type in the filters bar; a tap on it bounces the badge, then picks the type.
 */
public class FilterBadgeHolder extends RecyclerView.ViewHolder {

    public final View badgeContainer;

    public FilterBadgeHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_badge, parent, false));
        badgeContainer = itemView.findViewById(R.id.badge_container);
    }
}
