/*
 * Handles the answer to a device-and-groups request for CamerasRepository. A successful, non-empty
 * response replaces the cached list, tells the listener and records camera-count flags in
 * preferences; anything else reports an error. Every path ends by recomputing the alerts indicator
 * from whatever list the repository then holds.
 */
package app.cameras.ui;

import android.util.Log;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.pojo.DevAndGroupsResponse;

public final class CamerasCallback implements MobileRetrofitService.OnMobileRestHandler.OnDevAndGroupsCallback {

    public final CamerasRepository repository;
    public final CamerasListener callback;

    public CamerasCallback(CamerasRepository camerasRepository, CamerasListener listener) {
        this.repository = camerasRepository;
        this.callback = listener;
    }

    @Override
    public final void onSuccess(RestState state, DevAndGroupsResponse response) {
        // The fetch time is written for any SUCCESS state, even an empty list, so an empty answer
        // still holds off refetching for the repository's 120 second window.
        if (state == RestState.SUCCESS) {
            repository.prefs.preferences.edit().putLong("last_time_get_cameras", System.currentTimeMillis()).commit();
            if (response.cameras != null && !response.cameras.isEmpty()) {
                repository.cameras = response.cameras;
                // The listener hears of the list before the flags below are written. With 1 camera
                // both flags are false and grid columns are reset to 3; with 6 both are true and
                // the column count is left as it was.
                callback.onCamerasLoaded(repository.cameras);

                if (repository.cameras != null && !repository.cameras.isEmpty() && repository.cameras.size() >= 2) {
                    repository.prefs.preferences.edit().putBoolean("user_has_more_one_camera", true).commit();
                } else {
                    repository.prefs.preferences.edit().putBoolean("user_has_more_one_camera", false).commit();
                    repository.prefs.preferences.edit().putInt("cameras_grid_columns", 3).commit();
                }

                if (repository.cameras != null && !repository.cameras.isEmpty() && repository.cameras.size() >= 5) {
                    repository.prefs.preferences.edit().putBoolean("user_has_more_five_cameras", true).commit();
                } else {
                    repository.prefs.preferences.edit().putBoolean("user_has_more_five_cameras", false).commit();
                }

                int camerasCount = repository.cameras.size();
                repository.prefs.preferences.edit().putInt("user_cameras_count", camerasCount).commit();
            } else {
                callback.onCamerasError();
                Log.e("CamerasRepository", "SUCCESS but cameras.isEmpty()");
            }
        } else {
            callback.onCamerasError();
            Log.e("CamerasRepository", "getCameras state ERROR");
        }

        CamerasRepository.updateAlertsIndicator(repository);
    }

    @Override
    public final void onError(String errorMessage) {
        // A failed request keeps the previous list, and the indicator is recomputed from it.
        callback.onCamerasError();
        Log.e("CamerasRepository", "getCameras onError: " + errorMessage);
        CamerasRepository.updateAlertsIndicator(repository);
    }
}
