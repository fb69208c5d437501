package it.qualebex.qualebex.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.utils.VideoPlayer;

/**
 * The small player docked at the bottom of a screen, in the container the screen passes in. What
 * it plays belongs to the app, not to one screen: every screen builds its own sheet, and all the
 * sheets drive the same player, so a full screen video can pause it and resume it when it closes.
 * The screen that hosts the sheet hears play and stop through BottomPlayerSheetListener.
 */
public class BottomPlayerSheetDialog {

    /**
     * The player shared by all sheets; null while the sheet plays nothing. No screen in the app
     * starts one yet: whoever plays media in the sheet sets it.
     */
    @Nullable public static VideoPlayer sheetPlayer = null;

    public final View playerContainer;
    /**
     * The host's progress view, or null; the sheet does not change it.
     */
    @Nullable public final View progressView;
    @Nullable public final BottomPlayerSheetListener listener;

    public BottomPlayerSheetDialog(View playerContainer, @Nullable View progressView) {
        this.playerContainer = playerContainer;
        this.progressView = progressView;
        this.listener = findListener(playerContainer.getContext());
    }

    @Nullable
    private static BottomPlayerSheetListener findListener(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof BottomPlayerSheetListener) {
                return (BottomPlayerSheetListener) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * True while the shared player is set to play.
     */
    public boolean isPlaying() {
        return sheetPlayer != null && sheetPlayer.isPlaying();
    }

    /**
     * Pauses the shared player if it plays, resumes it if it is paused, and tells the host. Does
     * nothing when the sheet has no player.
     */
    public void onPlayerToggle() {
        if (sheetPlayer == null) {
            return;
        }
        if (sheetPlayer.isPlaying()) {
            sheetPlayer.pause();
        } else {
            sheetPlayer.play();
        }
        if (listener != null) {
            listener.onPlaying(sheetPlayer.isPlaying());
        }
    }

    /**
     * Called from the host's onResume: true when the sheet has a player (playing or paused), so
     * the host shows the container; false when there is nothing to show.
     */
    public boolean onResume() {
        return sheetPlayer != null;
    }

    /**
     * False when the sheet used the back press itself. The docked sheet has nothing to close, so
     * it always lets the host handle back.
     */
    public boolean onBackPressed() {
        return true;
    }
}
