/*
 * Selects one of two option rows on the new-event form. Mode 0 stores option 0 and checks the
 * first row; any other mode stores option 1 and checks the second. Both rows are unchecked before
 * the chosen one is checked, so exactly one radio is left on.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.views.UserRowView;

public final class RadioRowClickListener implements View.OnClickListener {

    public final int mode;
    public final NewEventUploadFragment fragment;

    public RadioRowClickListener(NewEventUploadFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // The stored choice is set before the radios change, so it is always 0 or 1.
                fragment.selectedOption.set(0);
                UserRowView row = fragment.firstOptionRow;
                row.setRadioChecked(false);
                fragment.secondOptionRow.setRadioChecked(false);
                row.setRadioChecked(true);
                break;
            }

            // Any mode other than 0, including unexpected values, falls through to the second row.
            case 1:
            default: {
                fragment.selectedOption.set(1);
                UserRowView row = fragment.secondOptionRow;
                fragment.firstOptionRow.setRadioChecked(false);
                fragment.secondOptionRow.setRadioChecked(false);
                row.setRadioChecked(true);
                break;
            }
        }
    }
}
