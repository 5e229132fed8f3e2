/*
 * Answers Dexter single-permission results for one target, where type decides both the target's
 * class and the reaction. Type 0 treats the target as a CameraActivity: on grant it takes a
 * snapshot, and on denial it shows a snackbar. Type 1 enables the radio and attaches a
 * press-to-talk touch listener to the talk icon. Any other type passes the grant to
 * CameraWifiFragment. Only type 0 reacts to a denial or continues the request when a rationale is
 * due.
 */
package app.camera.handlers;

import app.analytics.Tracker;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

import app.camera.settings.CameraWifiFragment;

public final class PermissionHandler implements PermissionListener {

    public final int type;
    /**
     * Must be a CameraActivity for types 0 and 1 and a CameraWifiFragment for other types, or the
     * casts in the callbacks throw ClassCastException.
     */
    public final Object target;

    public PermissionHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        switch (this.type) {
            case 0:
                CameraActivity cameraActivity = (CameraActivity) this.target;
                cameraActivity.showSnackbar(cameraActivity.getString(2131952477));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        if (this.type == 0) {
            // Other types leave the token untouched.
            permissionToken.continuePermissionRequest();
        }
    }

    @Override
    public final void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        switch (this.type) {
            case 0:
                Tracker.getInstance();
                ((CameraActivity) this.target).takeSnapshot();
                return;
            case 1:
                CameraActivity cameraActivity = (CameraActivity) this.target;
                cameraActivity.radioEnabled = true;
                // The touch listener is attached only after the grant, so the talk icon does
                // nothing until then.
                cameraActivity.radioTalkIcon.setOnTouchListener(new CameraTouchListener(0, cameraActivity));
                return;
            default:
                CameraWifiFragment.onPermissionGranted((CameraWifiFragment) this.target);
                return;
        }
    }

}
