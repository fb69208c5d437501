package it.qualebex.qualebex.ui.listener;

/**
 * Receives the item picked in a BottomSearchSheetDialog.
 */
public interface BottomSearchSheetListener {

    void onSearchResult(String result);
}
