package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.utils.VideoPlayer;
import it.qualebex.network.uielements.CoreActivity;

/**
 * A full screen activity for videos.
 */
public class VideoFullscreenActivity extends CoreActivity {

    /**
     * Video path key for the intent extras.
     */
    public static final String VIDEO_PATH_EXTRA = "videoPath";

    public StyledPlayerView playerView;
    public BottomPlayerSheetDialog bottomSheetDialog;
    public View playerViewContainer;

    @Nullable public VideoPlayer videoPlayer = null;

    @Nullable public String videoPath = null;
    /**
     * True only if onCreate paused the bottom sheet player, so onDestroy resumes it rather than
     * starting it.
     */
    public boolean wasPlaying;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullscreen);

        // Init the player view
        playerView = findViewById(R.id.video_view);
        playerViewContainer = findViewById(R.id.player_view_container);

        // Init the bottom player and pause it while the full screen video plays
        bottomSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, null);

        // Toggle only when playing, so the toggle in onDestroy restores the earlier state.
        if (bottomSheetDialog.isPlaying()) {
            wasPlaying = true;
            bottomSheetDialog.onPlayerToggle();
        }

        // Read the video path from the intent extras
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(VIDEO_PATH_EXTRA)) {
                videoPath = getIntent().getExtras().getString(VIDEO_PATH_EXTRA);
            }
        }

        // Configure the activity window
        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Hide the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        videoPlayer = VideoPlayer.newInstance(this);
        videoPlayer.attach(playerView);
        videoPlayer.play(videoPath);
    }

    @Override
    public void onPause() {
        if (videoPlayer != null) {
            // Pause the video
            videoPlayer.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // The first resume after onCreate calls play again on the video already started there.
        if (videoPlayer != null) {
            // Restart the video
            videoPlayer.play();
        }

        // Hidden on every resume, since the bottom player container may be shown again while this
        // activity is in the background.
        playerViewContainer.setVisibility(View.INVISIBLE);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        // Resume the bottom player only after this player is released, so the two never play
        // together.
        if (wasPlaying) {
            bottomSheetDialog.onPlayerToggle();
        }

        super.onDestroy();
    }
}
