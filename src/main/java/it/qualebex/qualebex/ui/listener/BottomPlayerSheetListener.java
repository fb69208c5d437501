package it.qualebex.qualebex.ui.listener;

/**
 * A screen with a bottom player sheet: it shows the sheet's container while the player plays and
 * hides it when the player stops.
 */
public interface BottomPlayerSheetListener {

    void onPlayerStop();

    void onPlaying(boolean isPlaying);
}
