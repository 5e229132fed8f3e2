/*
 * Receives the stream base URL for one public camera and starts playback. On success the camera's
 * devcode is appended after a slash, and the result goes to the activity's video player with false
 * as the second argument. An ERROR state is only logged.
 */
package app.camera.settings;

import android.util.Log;

import ru.sytator.mobile.sytator.api.SytatorRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.pojo.PublicCamera;
import ru.sytator.mobile.sytator.ui.camera.settings.CamerasOnMapActivity;

import app.text.StringHelper;

public final class StreamUrlCallback implements SytatorRetrofitService.SytatorServiceCallbacks.OnStreamUrl {
    public final PublicCamera camera;
    public final CamerasOnMapActivity activity;

    public StreamUrlCallback(CamerasOnMapActivity activity, PublicCamera camera) {
        this.activity = activity;
        this.camera = camera;
    }

    @Override
    public final void onStreamUrlCallback(RestState state, String streamUrl) {
        switch (state) {
            case ERROR:
                Log.d("Play", "onStreamUrlCallback ERROR");
                break;
            case SUCCESS:
                // For example, base "s/live" with devcode "cam1" plays "s/live/cam1". The string
                // is built before the base is checked, and a null or empty base shows an error
                // message instead of playing.
                String url = StringHelper.concat(streamUrl, "/")
                        .append(camera.getDevcode())
                        .toString();

                if (streamUrl == null || streamUrl.equals("")) {
                    activity.showMessage("error: video link is empty");
                } else {
                    activity.videoPlayer.play(url, false);
                }
                break;
            // Any other state is ignored without logging.
            default:
                break;
        }
    }
}
