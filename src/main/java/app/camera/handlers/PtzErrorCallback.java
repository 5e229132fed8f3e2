/*
 * Reports a failed PTZ move: on an ERROR state, the activity of the issuing PtzTouchListener shows
 * a snackbar, and any other state is ignored.
 */
package app.camera.handlers;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

public final class PtzErrorCallback implements MobileRetrofitService.OnMobileRestHandler.OnMovingPtzCameraCallback {

    public final PtzTouchListener parent;

    public PtzErrorCallback(PtzTouchListener ptzTouchListener) {
        this.parent = ptzTouchListener;
    }

    @Override
    public final void onMovingPtzCameraCallback(RestState restState) {
        if (restState == RestState.ERROR) {
            CameraActivity cameraActivity = this.parent.activity;
            cameraActivity.showSnackbar(cameraActivity.getString(2131952177));
        }
    }
}
