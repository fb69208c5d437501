/*
 * Makes two option rows behave as one radio group: a click records the chosen option index in the
 * fragment and leaves only the matching row checked.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

public final class DiscussionRadioClickListener implements View.OnClickListener {

    public final int radioIndex;
    public final NewDiscussionUploadFragment fragment;

    public DiscussionRadioClickListener(NewDiscussionUploadFragment fragment, int radioIndex) {
        this.radioIndex = radioIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Index 0 picks the first row and any other index picks the second, so 1 or 5 both store
        // 1; both rows are cleared before one is set.
        switch (radioIndex) {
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
