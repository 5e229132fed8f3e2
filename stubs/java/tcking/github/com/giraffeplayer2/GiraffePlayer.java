// Stand-in for the giraffeplayer2 GiraffePlayer: play state, volume and the display of one
// VideoView. Starting reports onStart to the view's listener; the frames come from the host.
package tcking.github.com.giraffeplayer2;

import android.graphics.Bitmap;
import android.view.TextureView;

public final class GiraffePlayer {
    private final VideoView videoView;
    private TextureView display;
    private boolean playing;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    GiraffePlayer(VideoView videoView) {
        this.videoView = videoView;
    }

    public boolean isPlaying() {
        return playing;
    }

    public GiraffePlayer start() {
        if (!playing) {
            playing = true;
            if (display == null) {
                display = new TextureView(videoView.getContext());
                videoView.addView(display);
            }
            if (videoView.getPlayerListener() != null) {
                videoView.getPlayerListener().onStart();
            }
        }
        return this;
    }

    public GiraffePlayer pause() {
        playing = false;
        return this;
    }

    public GiraffePlayer stop() {
        playing = false;
        if (display != null) {
            videoView.removeView(display);
            display = null;
        }
        return this;
    }

    public GiraffePlayer setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        return this;
    }

    /** The view the video is drawn on, null until playback starts. */
    public TextureView getCurrentDisplay() {
        return display;
    }
}
