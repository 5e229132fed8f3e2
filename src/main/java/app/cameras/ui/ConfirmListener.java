/*
 * Applies the zone picked in the all-cameras dialog. One editor stores it under "for_all_cameras"
 * and under "timeZoneId_" plus the devcode of each camera in the fragment adapter's allItems. The
 * edits are committed together, then the dialog closes and the fragment focuses its back button
 * and shows all cameras.
 */
package app.cameras.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import prefs.PreferenceStore;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * Confirms one time zone for all cameras: it becomes the zone of every loaded camera and the one
 * offered next time.
 */
public final class ConfirmListener implements View.OnClickListener {
    public final CameraListFragment fragment;
    public final String zoneId;
    public final CheckBox checkBox;
    public final AlertDialog dialog;

    public ConfirmListener(CameraListFragment fragment, String zoneId, CheckBox checkBox, AlertDialog dialog) {
        this.fragment = fragment;
        this.zoneId = zoneId;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PreferenceStore settings = fragment.settings;
        android.content.SharedPreferences.Editor editor = settings.preferences.edit().putString("for_all_cameras", zoneId);
        for (Object item : fragment.adapter.allItems) {
            // Every adapter item is cast to CameraInfo, so a camera with devcode "A1" gets the key
            // "timeZoneId_A1".
            editor.putString("timeZoneId_" + ((CameraInfo) item).getDevcode(), zoneId);
        }
        // commit() writes synchronously, so every key is stored before the dialog closes and the
        // list is shown again.
        editor.commit();
        dialog.dismiss();
        fragment.focusBackButton();
        fragment.showAllCameras();
    }
}
