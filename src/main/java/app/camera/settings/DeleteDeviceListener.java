/*
 * Confirms device deletion from the camera menu. A click sends a delete request for the menu's
 * current device code and closes the confirm dialog right away, without waiting for the reply. The
 * reply goes to DeviceDeleteCallback, which receives this listener.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.view.View;

import app.device.DeviceDeleteCallback;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;

public final class DeleteDeviceListener implements View.OnClickListener {
    public final CameraMenuFragment owner;
    public final AlertDialog dialog;

    public DeleteDeviceListener(CameraMenuFragment cameraMenuFragment, AlertDialog alertDialog) {
        this.owner = cameraMenuFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        MobileRetrofitService.getInstance().deleteDevice(this.owner.cameraInfo.getDevcode(), new DeviceDeleteCallback(28, this));
        this.dialog.dismiss();
    }
}
