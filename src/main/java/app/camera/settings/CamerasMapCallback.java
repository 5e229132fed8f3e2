/*
 * Map-loaded hook for the cameras map activity: once the map has loaded, it asks the activity to
 * refresh its markers, but only while the activity's initialized flag is still false.
 */
package app.camera.settings;

import com.google.android.gms.maps.GoogleMap;

import ru.sytator.mobile.sytator.ui.camera.settings.CamerasOnMapActivity;

public final class CamerasMapCallback implements GoogleMap.OnMapLoadedCallback {
    public final CamerasOnMapActivity activity;

    public CamerasMapCallback(CamerasOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapLoaded() {
        CamerasOnMapActivity activity = this.activity;
        if (!activity.initialized) {
            activity.refreshMarkers();
        }
    }
}
