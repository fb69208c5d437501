/*
 * Makes two rows behave as one radio group: index 0 selects the first row and any other index the
 * second, and the choice is recorded in fragment.selectedIndex.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;

/**
 * This class handles the radio row clicks.
 */
public final class RadioClickListener implements View.OnClickListener
{
	public final NewContentUploadFragment fragment;
	public final int index;

	public RadioClickListener(NewContentUploadFragment fragment, int index)
	{
		this.index = index;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		switch(index)
		{
			case 0:
				fragment.selectedIndex.set(0);
				// Both rows are unchecked before the chosen one is checked, so the other row never
				// stays checked.
				fragment.firstRow.setRadioChecked(false);
				fragment.secondRow.setRadioChecked(false);
				fragment.firstRow.setRadioChecked(true);
			break;

			default:
				fragment.selectedIndex.set(1);
				fragment.firstRow.setRadioChecked(false);
				fragment.secondRow.setRadioChecked(false);
				fragment.secondRow.setRadioChecked(true);
			break;
		}
	}
}
