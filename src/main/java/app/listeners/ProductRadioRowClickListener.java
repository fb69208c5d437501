/*
 * Click handler for one of two option rows that records the chosen index in the fragment and
 * checks only that row.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;

/**
 * Checks one of the two option rows depending on the mode
 */
public final class ProductRadioRowClickListener implements View.OnClickListener
{
    public final int mode;

    public final NewProductUploadFragment fragment;

    public ProductRadioRowClickListener(NewProductUploadFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Mode 0 selects the first row, and any other mode, not just 1, selects the second. Both
        // rows are cleared before one is checked, so exactly one row stays checked.
        switch(mode)
        {
            case 0:
                fragment.selectedOption.set(0);
                fragment.firstOptionRow.setRadioChecked(false);
                fragment.secondOptionRow.setRadioChecked(false);
                fragment.firstOptionRow.setRadioChecked(true);
                break;
            default:
                fragment.selectedOption.set(1);
                fragment.firstOptionRow.setRadioChecked(false);
                fragment.secondOptionRow.setRadioChecked(false);
                fragment.secondOptionRow.setRadioChecked(true);
                break;
        }
    }
}
