package app.camera.handlers;

import androidx.media3.exoplayer.ExoPlayer;

import com.otaliastudios.zoom.ZoomSurfaceView;

import app.player2.ExoPlayerView;
import ru.sytator.mobile.sytator.ui.camera.CustomPlayerView;

/**
 * Hands the zoom surface to the player once it exists and takes it back when it goes. Kind 0: a
 * CustomPlayerView tile; kind 1: ExoPlayerView.
 */
public final class SurfaceCallback implements ZoomSurfaceView.Callback {
    public final int kind;
    public final Object target;

    public SurfaceCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private ExoPlayer player() {
        return kind == 0 ? ((CustomPlayerView) target).player : ((ExoPlayerView) target).player;
    }

    @Override
    public void onZoomSurfaceCreated(ZoomSurfaceView view) {
        player().setVideoSurface(view.getSurface());
    }

    @Override
    public void onZoomSurfaceDestroyed(ZoomSurfaceView view) {
        player().clearVideoSurface();
    }
}
