package compat;

import android.os.Bundle;

import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * Reads the "camera_info" argument through the typed getParcelable of API 33 and above.
 */
public final class BundleHelper {
    private BundleHelper() {
    }

    public static CameraInfo getCameraInfo(Bundle bundle) {
        return bundle.getParcelable("camera_info", CameraInfo.class);
    }
}
