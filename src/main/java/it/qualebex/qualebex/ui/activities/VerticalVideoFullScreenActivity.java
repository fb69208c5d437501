/*
 * Plays one vertical video full screen, pausing the app's bottom player while open and starting it
 * again on destroy. onCreate reads a ContentVideo and an optional resize mode from the intent
 * extras, picks a source URL from the network type, and starts a VideoPlayer that reports errors
 * back through Player.Listener. The videoUrl, sourceType, sourceMissing and originalQualityTried
 * fields carry the quality fallback state between selectSourceUrl and onPlayerError, and the
 * lifecycle methods pause, resume and release the player.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.utils.VideoPlayer;
import it.qualebex.network.uielements.CoreActivity;

/**
 * A full screen activity for videos in vertical format.
 */
public class VerticalVideoFullScreenActivity extends CoreActivity implements Player.Listener {

    /**
     * Content video key for the parcelable.
     */
    public static final String CONTENT_VIDEO = "contentVideo";

    /**
     * Video resize mode key for the selected resize mode.
     */
    public static final String VIDEO_RESIZE_MODE = "videoResize";

    public StyledPlayerView playerView;
    public BottomPlayerSheetDialog bottomSheetDialog;
    public View playerViewContainer;

    /**
     * Created in onCreate and released in onDestroy; the lifecycle methods check it for null
     * before use.
     */
    @Nullable public VideoPlayer videoPlayer = null;

    /**
     * Holds the last URL from selectSourceUrl, which clears it at the start of each call, so null
     * means that call picked no source.
     */
    @Nullable public String videoUrl = null;
    /**
     * Set only by onPlayerError when the fallback yields no URL; while true, onPause and onResume
     * skip the player.
     */
    public boolean sourceMissing;
    /**
     * Records the quality now loaded, so a quality switch knows what to step down from.
     */
    public SourceType sourceType = SourceType.UNDEFINED;
    /**
     * Once true, onPlayerError makes no further attempts; it becomes true only when sourceType is
     * one of the ORIGINAL values.
     */
    public boolean originalQualityTried;
    /**
     * Records that onCreate paused the bottom player, so that onDestroy starts it again only in
     * that case.
     */
    public boolean sheetWasPlaying;

    public enum SourceType {
        UNDEFINED,
        VERTICAL_HD,
        VERTICAL_SD,
        ORIGINAL_HD,
        ORIGINAL_SD
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullscreen);

        // Init the player view
        playerView = findViewById(R.id.video_view);
        playerViewContainer = findViewById(R.id.player_view_container);

        // Init the bottom player and pause it while the full screen video plays
        bottomSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, null);

        // The isPlaying check makes the toggle act as a pause, and the flag is set only when a
        // pause really happened.
        if (bottomSheetDialog.isPlaying()) {
            sheetWasPlaying = true;
            bottomSheetDialog.onPlayerToggle();
        }

        // Handle parcelled intent extra
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(CONTENT_VIDEO)) {
                final ContentVideo video = getIntent().getExtras().getParcelable(CONTENT_VIDEO);

                if (video != null) {
                    // With switchQuality false this is the first pick: HD on Wi-Fi, SD on any
                    // other network.
                    selectSourceUrl(getContext(), video, false);
                }
            }

            // The int is passed as given to StyledPlayerView.setResizeMode, so it must be one of
            // that player's resize mode constants.
            if (getIntent().getExtras().containsKey(VIDEO_RESIZE_MODE)) {
                final int resizeMode = getIntent().getExtras().getInt(VIDEO_RESIZE_MODE);

                if (playerView != null) {
                    playerView.setResizeMode(resizeMode);
                }
            }
        }

        // Configure the activity window
        if (getWindow() != null) {
            // Keep screen on
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Hide the status bar
            final View decorView = getWindow().getDecorView();

            if (decorView != null) {
                // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar only; the navigation bar stays.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        // The listener is registered before play, so errors from loading the first source reach
        // onPlayerError.
        videoPlayer = VideoPlayer.newInstance(this);
        videoPlayer.attach(playerView);
        videoPlayer.setOnPlayerListener(this);

        if (!sourceMissing) {
            videoPlayer.play(videoUrl);
        }
    }

    @Override
    public void onPause() {
        // Skipped once the fallback has run out of sources, leaving nothing to pause.
        if (!sourceMissing && videoPlayer != null) {
            // Pause the video
            videoPlayer.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (!sourceMissing && videoPlayer != null) {
            // Restart the video
            videoPlayer.play();
        }

        // Runs on every resume, so the bottom player's container stays hidden behind the video
        // after coming back to this screen.
        playerViewContainer.setVisibility(View.INVISIBLE);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        // Starts the bottom player again only if onCreate paused it.
        if (sheetWasPlaying) {
            bottomSheetDialog.onPlayerToggle();
        }

        super.onDestroy();
    }

    @Nullable
    public final String selectSourceUrl(@NonNull final Context context, final @NonNull ContentVideo video, final boolean switchQuality) {
        // Reset the url
        videoUrl = null;
        // A null active network falls into the non-Wi-Fi branch and is treated like mobile data.
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // On Wi-Fi start in HD and fall back to SD, otherwise use SD only
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()
                && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            // On Wi-Fi the first call gives HD, a switch from VERTICAL_HD gives SD, and a switch
            // from any other type leaves the URL null; so if HD fails the next try is SD, and if
            // SD then fails the next switch returns null.
            if (!switchQuality) {
                videoUrl = video.getUrl(ContentVideo.Quality.HD);
                sourceType = SourceType.VERTICAL_HD;
            } else if (sourceType == SourceType.VERTICAL_HD) {
                videoUrl = video.getUrl(ContentVideo.Quality.SD);
                sourceType = SourceType.VERTICAL_SD;
            }
        } else if (!switchQuality) {
            videoUrl = video.getUrl(ContentVideo.Quality.SD);
            sourceType = SourceType.VERTICAL_SD;
        }

        // The same value is kept in videoUrl, so the caller can use either the result or the
        // field.
        return videoUrl;
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        // Each error asks selectSourceUrl for the next lower quality until originalQualityTried
        // becomes true.
        if (!originalQualityTried) {
            // Retry with a lower quality source
            final ContentVideo video = getIntent().getParcelableExtra(CONTENT_VIDEO);
            // The video is read again from the intent extra instead of being kept from onCreate.
            String urlToUse = selectSourceUrl(getContext(), video, true);

            // No source left to try
            sourceMissing = urlToUse == null;
            // Recomputed from sourceType after each switch, so it becomes true only when the
            // source just chosen is an ORIGINAL type.
            originalQualityTried = sourceType == SourceType.ORIGINAL_HD || sourceType == SourceType.ORIGINAL_SD;

            // A new URL is loaded and played; with none left the player is left as it was.
            if (!sourceMissing) {
                this.videoPlayer.setSource(urlToUse, false);
                this.videoPlayer.play();
            }
        }
    }
}
