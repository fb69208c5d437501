package it.qualebex.qualebex.utils;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * One ExoPlayer for one screen: it plays a video URL in the StyledPlayerView it is attached to.
 * After release it can't be used again.
 */
public class VideoPlayer {

    public final ExoPlayer player;

    public VideoPlayer(Activity activity) {
        player = new ExoPlayer.Builder(activity).build();
    }

    public static VideoPlayer newInstance(Activity activity) {
        return new VideoPlayer(activity);
    }

    /**
     * Shows this player's video and controls in playerView.
     */
    public void attach(StyledPlayerView playerView) {
        if (playerView != null) {
            playerView.setPlayer(player);
        }
    }

    /**
     * Loads url and starts it as soon as it is ready. A null url leaves the player as it is.
     */
    public void play(@Nullable String url) {
        if (url == null) {
            return;
        }
        setSource(url, true);
    }

    /**
     * Plays, or resumes, the loaded video.
     */
    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    /**
     * True while the player is set to play (also while it buffers), false when paused or idle.
     */
    public boolean isPlaying() {
        return player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED;
    }

    /**
     * Replaces the video with url and prepares it (also after an error); it starts by itself only
     * when playWhenReady is true.
     */
    public void setSource(String url, boolean playWhenReady) {
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * The listener hears the player's events, errors included.
     */
    public void setOnPlayerListener(Player.Listener listener) {
        player.addListener(listener);
    }

    public void release() {
        player.release();
    }
}
