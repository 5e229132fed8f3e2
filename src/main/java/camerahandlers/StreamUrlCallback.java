/*
 * Receives the live stream base URL for a CameraActivity and plays that camera's live stream from
 * it. The played URL is the base, a slash and the camera code, so a base "b" and code "abc" give
 * "b/abc".
 */
package camerahandlers;

import app.camera.handlers.StreamProtocol;

import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.SytatorRetrofitService;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

/**
 * Plays the live stream of the camera screen's camera once its base URL arrives; the URL played is
 * base + "/" + devcode.
 */
public final class StreamUrlCallback implements SytatorRetrofitService.SytatorServiceCallbacks.OnStreamUrl {
    public final CameraActivity activity;
    public final StreamProtocol protocol;
    public final String devcode;

    public StreamUrlCallback(CameraActivity activity, StreamProtocol protocol) {
        this.activity = activity;
        this.protocol = protocol;
        // The code is copied when the callback is built, so a later change of activity.cameraId
        // does not alter the URL built for this reply.
        this.devcode = activity.cameraId;
    }

    @Override
    public void onStreamUrlCallback(RestState state, String baseUrl) {
        // The pending flag is cleared first, on failure as well as on success.
        activity.isLiveRequestPending = false;
        if (state != RestState.SUCCESS || baseUrl == null || baseUrl.isEmpty()) {
            activity.showSnackbar("error: video link is empty");
            return;
        }
        String url = baseUrl + "/" + devcode;
        // The full URL is cached under the camera code, replacing any earlier one for that camera.
        activity.streamUrls.put(devcode, url);
        activity.playUrl(url, false);
        activity.setOnline(true);
    }
}
