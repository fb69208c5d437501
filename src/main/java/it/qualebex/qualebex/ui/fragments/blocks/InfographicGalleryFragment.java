package it.qualebex.qualebex.ui.fragments.blocks;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;

/** Only what SwitchClickListener reads; its screen is not in the app yet. */
public class InfographicGalleryFragment extends Fragment {
	public BottomSearchSheetDialog bottomSheetDialog;
}
