package it.qualebex.qualebex.ui.content.pages;

import androidx.fragment.app.Fragment;

/**
 * One page of a content pager.
 */
public class PageFragment extends Fragment {

	/**
	 * What one pager page shows.
	 */
	public static class Page {
	}
}
