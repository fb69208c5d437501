package it.qualebex.qualebex.ui.fragments.blocks;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;

/** An infographic gallery; SwitchClickListener 4 shows or hides its bottom search sheet. */
public class InfographicGalleryFragment extends Fragment {
	public BottomSearchSheetDialog bottomSheetDialog;
}
