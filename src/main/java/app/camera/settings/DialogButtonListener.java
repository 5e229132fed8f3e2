/*
 * Handles the buttons on the add-location screen's dialogs, with kind picking the action: 0 opens
 * the system location settings, 1 closes the screen, and any other value saves the chosen
 * coordinates. Each path dismisses the dialog it was given.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraAddLocationActivity;

public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final CameraAddLocationActivity activity;
    public final AlertDialog dialog;

    public DialogButtonListener(CameraAddLocationActivity activity, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog alertDialog = this.dialog;
        CameraAddLocationActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                alertDialog.dismiss();
                return;
            case 1:
                alertDialog.dismiss();
                activity.finish();
                return;
            default:
                // The request body is string pairs. Latitude and longitude are printed with
                // String.valueOf, so 55.75 becomes "55.75", and the locationSet switch is sent as
                // flag "1" or "0". The save result arrives in CoordinatesSaveCallback.
                HashMap<String, String> params = new HashMap<>();
                params.put("devcode", activity.cameraInfo.getDevcode());
                params.put("latitude", String.valueOf(activity.latitude));
                params.put("longitude", String.valueOf(activity.longitude));
                params.put("address", activity.address);
                params.put("flag", activity.locationSet ? "1" : "0");
                MobileRetrofitService.getInstance().editDeviceCoordinates(params, new CoordinatesSaveCallback(activity));
                alertDialog.dismiss();
                return;
        }
    }
}
