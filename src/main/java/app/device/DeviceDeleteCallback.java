/*
 * Handles the server's string reply to a camera delete request. On failure the reply text is shown
 * on the menu fragment. On success a confirmation is shown, the camera repository cache is cleared
 * and MainActivity is started as a fresh task.
 */
package app.device;

import android.content.Intent;

import app.camera.settings.CameraMenuFragment;
import app.camera.settings.DeleteDeviceListener;
import app.cameras.ui.CamerasRepository;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.main.MainActivity;

/**
 * Reply to deleting a camera (kind 28): on success the camera list is reloaded and the app returns
 * to it; otherwise the server's answer is shown.
 */
public final class DeviceDeleteCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {
    public final int kind;
    public final DeleteDeviceListener listener;

    public DeviceDeleteCallback(int kind, DeleteDeviceListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onCallback(RestState restState, String response) {
        CameraMenuFragment fragment = listener.owner;
        if (restState != RestState.SUCCESS) {
            fragment.showMessage(response);
            return;
        }
        fragment.showMessage(fragment.getStringSafe(R.string.camera_deleted));
        // The cache is cleared before the restart, so the new screen does not begin from the list
        // held before the delete.
        CamerasRepository.getInstance().clearCache();
        Intent intent = new Intent(SYTATORApplication.instance, MainActivity.class);
        // NEW_TASK is required when starting from the application instance; CLEAR_TASK drops the
        // existing back stack, which closes the menu and the screens below it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SYTATORApplication.instance.startActivity(intent);
    }
}
