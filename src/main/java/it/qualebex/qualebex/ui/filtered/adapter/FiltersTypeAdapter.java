package it.qualebex.qualebex.ui.filtered.adapter;

import it.qualebex.qualebex.core.models.fiters.Filter;

/**
 * The filter types shown as badges.
 */
public class FiltersTypeAdapter {

    /**
     * Hears the filter type the user picked.
     */
    public interface OnFilterTypeClickListener {
        void onFilterTypeClick(Filter filter);
    }
}
