/*
 * Receives the Dexter result of the location permission request for the add-location map. When all
 * permissions are granted, it turns on the map's my-location layer, location button and zoom
 * controls, and installs the idle and move-start listeners that drive the address lookup. When any
 * permission is refused, it shows a yes/no dialog whose buttons open the system location settings
 * or close the screen.
 */
package app.camera.settings;

import android.content.pm.PackageManager;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import callbacks.CallbackWrapper;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraAddLocationActivity;

public final class LocationPermissionListener implements MultiplePermissionsListener {
    public final CameraAddLocationActivity activity;
    public final GoogleMap map;

    public LocationPermissionListener(CameraAddLocationActivity activity, GoogleMap map) {
        this.activity = activity;
        this.map = map;
    }

    /**
     * Left empty, so no rationale is shown before the request.
     */
    @Override
    public final void onPermissionRationaleShouldBeShown(List list, PermissionToken permissionToken) {
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // Even with every requested permission granted, fine or coarse location must check as
            // granted; if neither does, nothing happens.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
                map.getUiSettings().setZoomControlsEnabled(true);
                // LocationUpdateCallback geocodes the map centre once the camera comes to rest
                // while a lookup is pending.
                map.setOnCameraIdleListener(new LocationUpdateCallback(activity, map));
                CallbackWrapper callback = new CallbackWrapper(1, activity);
                // A move of the map marks the address as stale until the map is idle again.
                map.setOnCameraMoveStartedListener(callback);
                return;
            }
            return;
        }
        // A refusal reaches here. The dialog uses DialogButtonListener with kind 0 for yes and 1
        // for no, and its content is set as the custom title, so the builder gets no message or
        // buttons of its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        View dialogView = View.inflate(activity, R.layout.dialog_choice, null);
        builder.setCustomTitle(dialogView);
        AlertDialog dialog = builder.create();
        TextView yesButton = (TextView) dialogView.findViewById(R.id.yes_button);
        yesButton.setOnClickListener(new DialogButtonListener(activity, dialog, 0));
        TextView noButton = (TextView) dialogView.findViewById(R.id.no_button);
        noButton.setOnClickListener(new DialogButtonListener(activity, dialog, 1));
        dialog.show();
    }
}
