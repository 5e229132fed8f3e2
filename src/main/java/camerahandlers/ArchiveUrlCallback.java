/*
 * Receives the archive stream URL for a CameraActivity. A failed state or a null or empty URL only
 * shows a snackbar and leaves the screen as it was; a usable URL switches the screen to archive
 * mode, marks it offline, prepares the time ruler and then plays the URL.
 */
package camerahandlers;

import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.SytatorRetrofitService;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

/**
 * Plays the archive URL of the camera screen's requested range and puts the ruler on its start.
 */
public final class ArchiveUrlCallback implements SytatorRetrofitService.SytatorServiceCallbacks.OnArchiveStreamUrl {
    public final CameraActivity activity;

    public ArchiveUrlCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArchiveStreamUrlCallback(RestState state, String url) {
        if (state != RestState.SUCCESS || url == null || url.isEmpty()) {
            activity.showSnackbar("error: video link is empty");
            return;
        }
        // The flags are set before playUrl runs; its second argument is true here and false in the
        // live stream path.
        activity.isArchiveMode = true;
        activity.setOnline(false);
        CameraActivity.prepareTimeRuler(activity);
        activity.playUrl(url, true);
    }
}
