package app.camera.settings;

import ru.sytator.mobile.sytator.ui.camera.settings.CamerasOnMapActivity;

public final class CamerasMapCallback implements w4.b_2 {
    public final CamerasOnMapActivity activity;

    public CamerasMapCallback(CamerasOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        CamerasOnMapActivity activity = this.activity;
        // Markers are refreshed only while the activity is not yet initialized. Later calls do
        // nothing.
        if (!activity.initialized) {
            activity.refreshMarkers();
        }
    }
}
