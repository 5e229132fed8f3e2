package handlers;

import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import java.util.Objects;

import ru.sytator.mobile.sytator.ui.camera.CustomPlayerView;

/**
 * Forwards a grid tile's player events to its PlayerCallback: playing hides the spinner, a source
 * error is reported, an ended archive moves on, and the video size sets the zoom content size.
 */
public final class PlaybackListener implements Player.Listener {
    public final CustomPlayerView view;

    public PlaybackListener(CustomPlayerView view) {
        this.view = view;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            view.progressBar.setVisibility(View.GONE);
            if (view.listener != null) view.listener.onPlaying();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        view.progressBar.setVisibility(View.GONE);
        if (view.listener != null && (error.errorCode == PlaybackException.ERROR_CODE_IO_UNSPECIFIED || Objects.equals(error.getMessage(), "Source error"))) {
            view.listener.onError();
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_ENDED && view.archivePlayback && view.listener != null) {
            view.listener.onEnded();
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (videoSize.width > 0 && videoSize.height > 0) {
            view.surface.setContentSize(videoSize.width, videoSize.height);
        }
    }
}
