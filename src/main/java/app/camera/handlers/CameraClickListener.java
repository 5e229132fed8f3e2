/*
 * Serves several buttons of the camera screen, and mode picks the action. Mode 0 goes back, and
 * mode 1 resets the calendar date to today and closes the calendar. Any other value takes a
 * snapshot, and before Android 10 it first requests storage write permission.
 */
package app.camera.handlers;

import app.analytics.Tracker;

import android.Manifest;
import android.os.Build;
import android.view.View;

import java.time.LocalDate;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.CompositePermissionListener;

import app.common.PermissionRationale;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

public final class CameraClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 have their own case, and every other value takes the snapshot path.
     */
    public final int mode;
    public final CameraActivity activity;

    public CameraClickListener(CameraActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            default:
                // Storage permission is only requested before Android 10
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Tracker.getInstance();
                    activity.takeSnapshot();
                } else {
                    // Before Android 10 the snapshot is not taken here. The permission result goes
                    // to PermissionHandler mode 0 and the rationale shows the allow_wr_file_system
                    // text.
                    PermissionHandler permissionHandler = new PermissionHandler(0, activity);
                    String string = activity.getString(R.string.allow_wr_file_system);
                    PermissionRationale credentialsRationale = new PermissionRationale(activity, string, null);
                    Dexter.withContext(activity)
                            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new CompositePermissionListener(permissionHandler, credentialsRationale))
                            .check();
                }
                return;
            case 1:
                // LocalDate.now() uses the device's default zone, not the camera zone used when a
                // day is opened.
                activity.calendarDate = LocalDate.now();
                activity.calendarContainer.setVisibility(View.GONE);
                return;
            case 0:
                activity.onBackPressed();
                return;
        }
    }
}
