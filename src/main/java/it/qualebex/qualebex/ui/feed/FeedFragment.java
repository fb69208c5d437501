package it.qualebex.qualebex.ui.feed;

import androidx.fragment.app.Fragment;

/**
 * The feed screen.
 */
public class FeedFragment extends Fragment {

	public static boolean FIRST_LOAD = true;
}
