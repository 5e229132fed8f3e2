/*
 * Reports the outcome of saving a camera's new map coordinates as a short toast. On success the
 * server's response text is shown as is; on failure it is appended to a fixed failure message.
 * Both paths also obtain the analytics tracker instance.
 */
package app.camera.settings;

import android.widget.Toast;

import app.analytics.Tracker;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraAddLocationActivity;

public final class CoordinatesSaveCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {
    public final CameraAddLocationActivity activity;

    public CoordinatesSaveCallback(CameraAddLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallback(RestState state, String response) {
        if (state == RestState.SUCCESS) {
            Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
            Tracker.getInstance();
        } else {
            Toast.makeText(activity, "Не удалось установить новые координаты камеры: " + response, Toast.LENGTH_SHORT).show();
            Tracker.getInstance();
        }
    }
}
