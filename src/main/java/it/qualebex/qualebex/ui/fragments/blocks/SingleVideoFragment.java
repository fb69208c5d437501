package it.qualebex.qualebex.ui.fragments.blocks;

import it.qualebex.network.uielements.CoreFragment;

/**
 * The page of a single-video block: one news item with its video. A tap on it goes to
 * MultiActionClickListener, which opens the video full screen, or the article in the browser when
 * the item has no video.
 */
public class SingleVideoFragment extends CoreFragment {
}
