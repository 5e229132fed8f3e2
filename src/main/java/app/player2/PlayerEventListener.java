/*
 * Turns ExoPlayer events into PlayerCallback calls, loading-flag resets and zoom content sizing
 * for one ExoPlayerView. Playing-state changes, playback-state changes and errors all clear the
 * view's loading flag first, so any of them allows a new play().
 */
package app.player2;

import android.util.Log;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.otaliastudios.zoom.ZoomEngine;
import com.otaliastudios.zoom.ZoomSurfaceView;

import java.util.Objects;

public final class PlayerEventListener implements Player.Listener {


    public final ExoPlayerView playerView;
    public final PlayerCallback callback;
    public PlayerEventListener(ExoPlayerView playerView, PlayerCallback callback) {
        this.playerView = playerView;
        this.callback = callback;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        playerView.resetLoading();
        Log.e("onPlaybackStateChanged", "player .isPlaying() " + isPlaying);

        // Only the start of playback is reported; a stop sends no callback.
        if (isPlaying) {
            callback.onPlaying();
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // The zoom engine's content size follows the decoded video size in pixels, and
        // setContentSize is skipped when both dimensions already match, for example 1920x1080
        // repeated.
        ZoomSurfaceView surfaceView = playerView.surfaceView;
        float width = videoSize.width;
        float height = videoSize.height;
        ZoomEngine engine = surfaceView.getEngine();
        if (engine.getContentWidth() != width
                || engine.getContentHeight() != height) {
            surfaceView.setContentSize(width, height);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        playerView.resetLoading();

        // Only an unspecified IO error or the message "Source error" reach onError(). Other errors
        // just clear loading.
        if (error.errorCode == PlaybackException.ERROR_CODE_IO_UNSPECIFIED || Objects.equals(error.getMessage(), "Source error")) {
            if (callback != null)
                callback.onError();
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        playerView.resetLoading();
        Log.e("onPlaybackStateChanged", "player state = " + playbackState);
        // onEnded fires only for archive playback. A live stream that ends only clears loading.
        if (playbackState == Player.STATE_ENDED && playerView.archiveMode) {
            if (callback != null) {
                callback.onEnded();
            }
        }
        if (playbackState == Player.STATE_READY) {
            Log.e("onPlaybackStateChanged", "player state = Player.STATE_READY");
        }
    }
}
