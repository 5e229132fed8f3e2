/*
 * Routes clicks on CamerasOnMapActivity by a kind fixed at construction: kind 0 acts as back
 * navigation, and any other kind opens the camera list.
 */
package app.camera.settings;

import android.view.View;

import ru.sytator.mobile.sytator.ui.camera.settings.CamerasOnMapActivity;

public final class CamerasOnMapClickListener implements View.OnClickListener {
    public final int kind;
    public final CamerasOnMapActivity activity;

    public CamerasOnMapClickListener(CamerasOnMapActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 is tested, so every non-zero kind, negative ones included, ends in
        // showCameraList.
        switch (kind) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                activity.showCameraList();
                break;
        }
    }
}
