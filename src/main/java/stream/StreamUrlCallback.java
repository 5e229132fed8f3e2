/*
 * Callback for the stream URL request of the video settings page. A usable base URL is joined with
 * the camera's devcode and played in the owner's player view; any other reply is only logged.
 */
package stream;

import android.util.Log;

import app.camera.settings.VideoSettingsFragment;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.SytatorRetrofitService;

/**
 * Plays the camera preview of the video settings page once the stream base URL arrives (kind 10).
 */
public final class StreamUrlCallback implements SytatorRetrofitService.SytatorServiceCallbacks.OnStreamUrl {
    public final VideoSettingsFragment owner;
    public final int kind;
    public final String devcode;

    public StreamUrlCallback(VideoSettingsFragment owner, int kind, String devcode) {
        this.owner = owner;
        this.kind = kind;
        this.devcode = devcode;
    }

    @Override
    public void onStreamUrlCallback(RestState state, String streamUrl) {
        // Failure, a null URL and an empty URL all end here, leaving the player as it was.
        if (state != RestState.SUCCESS || streamUrl == null || streamUrl.isEmpty()) {
            Log.d("Play", "onStreamUrlCallback " + state);
            return;
        }
        // When the owner has no player view, the reply is dropped without effect.
        if (owner.playerView != null) {
            // The path is the base URL, a slash, then the devcode: base "B" and devcode "D" give
            // "B/D".
            owner.playerView.play(streamUrl + "/" + devcode, false);
        }
    }
}
