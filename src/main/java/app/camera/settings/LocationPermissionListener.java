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

/**
 * Starts location tracking once location permissions are granted; otherwise offers a dialog to
 * open location settings or leave the screen.
 */
public final class LocationPermissionListener implements MultiplePermissionsListener {
    public final CameraAddLocationActivity activity;
    public final GoogleMap session;

    public LocationPermissionListener(CameraAddLocationActivity activity, GoogleMap session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List list, PermissionToken permissionToken) {
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            // Even with every requested permission granted, fine or coarse location must check as
            // granted (0); if neither does, nothing happens.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                GoogleMap locationSession = this.session;
                locationSession.setMyLocationEnabled(true);
                locationSession.getUiSettings().setMyLocationButtonEnabled(true);
                locationSession.getUiSettings().setZoomControlsEnabled(true);
                // Address lookups go through LocationUpdateCallback, which acts once while the
                // activity's locationPending flag is set.
                locationSession.setOnCameraIdleListener(new LocationUpdateCallback(activity, locationSession));
                CallbackWrapper callback = new CallbackWrapper(1, activity);
                // A move of the map marks the address as stale until the map is idle again.
                locationSession.setOnCameraMoveStartedListener(callback);
                return;
            }
            return;
        }
        // Any denied permission leads here: the yes button opens location settings, the no button
        // closes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        View inflate = View.inflate(activity, R.layout.dialog_choice, null);
        builder.setCustomTitle(inflate);
        AlertDialog create = builder.create();
        TextView yesButton = (TextView) inflate.findViewById(R.id.yes_button);
        yesButton.setOnClickListener(new DialogButtonListener(activity, create, 0));
        TextView noButton = (TextView) inflate.findViewById(R.id.no_button);
        noButton.setOnClickListener(new DialogButtonListener(activity, create, 1));
        create.show();
    }
}
