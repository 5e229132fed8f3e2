/*
 * Receives the public-camera request result for CamerasOnMapActivity. A SUCCESS state stores the
 * list on the activity and shows it only while showAllCameras is set. Any other state, or a
 * transport error, shows a load error instead.
 */
package app.camera.settings;

import java.util.List;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.ui.camera.settings.CamerasOnMapActivity;

public final class PublicCamerasCallback implements MobileRetrofitService.OnMobileRestHandler.OnPublicCamerasCallback {
    public final CamerasOnMapActivity activity;

    public PublicCamerasCallback(CamerasOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(RestState state, List cameras) {
        if (state == RestState.SUCCESS) {
            // The list is kept even when it is not displayed, so allCameras always holds the
            // latest successful result.
            activity.allCameras = cameras;
            if (activity.showAllCameras) {
                activity.showCameras(cameras);
                return;
            }
            return;
        }
        // Non-SUCCESS states carry no message of their own, so the generic error_load_cameras
        // string is shown.
        CamerasOnMapActivity.showLoadError(activity, activity.getString(R.string.error_load_cameras));
    }

    @Override
    public final void onError(String error) {
        CamerasOnMapActivity.showLoadError(activity, error);
    }
}
