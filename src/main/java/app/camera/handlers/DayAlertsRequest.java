package app.camera.handlers;

import java.util.List;

import app.cameras.ui.RecordEntry;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

/**
 * Loads the recorded hours and the alerts of the day of dayTime for the camera screen. It is the
 * record index callback; its alert subscription reports through DayAlertsCallbacks.
 */
public final class DayAlertsRequest {
    public final CameraActivity activity;
    public final long dayTime;

    public DayAlertsRequest(CameraActivity activity, long dayTime) {
        this.activity = activity;
        this.dayTime = dayTime;
    }

    public void onResult(RecordEntry result) {
        CameraActivity.alertResult = result;
        if (activity.timeRuler != null) {
            List<Integer> hours = result == null ? null : result.hours;
            activity.timeRuler.setHoursOfRecord(hours);
        }
        CameraActivity.refreshLiveEvents(activity, dayTime);
    }

    /**
     * Ends a failed or empty load: the guard of refreshLiveEvents is reopened and the list shown.
     */
    public void finishLoading() {
        activity.isPlaybackReady = true;
        if (activity.archiveListHelper != null) {
            activity.archiveListHelper.hide();
        }
    }
}
