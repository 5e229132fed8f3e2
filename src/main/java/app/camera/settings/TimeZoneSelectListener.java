/*
 * Receives the zone id and display name picked for one camera, through the two-argument Kotlin
 * function interface. An id that differs from currentZoneId is written to the fragment's
 * preferences under timeZoneId_ plus cameraKey. The label shows the chosen name in every case, and
 * the call returns Unit.
 */
package app.camera.settings;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.analytics.Tracker;
import prefs.PreferenceStore;

public final class TimeZoneSelectListener implements Function2 {

    public final TextView zoneNameView;
    public final CameraSettingsFragment fragment;
    public final String cameraKey;
    public final String currentZoneId;

    public TimeZoneSelectListener(String currentZoneId, CameraSettingsFragment fragment, String cameraKey, TextView zoneNameView) {
        this.currentZoneId = currentZoneId;
        this.fragment = fragment;
        this.cameraKey = cameraKey;
        this.zoneNameView = zoneNameView;
    }

    @Override
    public final Object invoke(Object zoneId, Object zoneName) {
        String selectedTimeZoneId = (String) zoneId;
        String selectedTimeZoneName = (String) zoneName;
        Intrinsics.checkNotNullParameter(selectedTimeZoneId, "selectedTimeZoneId");
        Intrinsics.checkNotNullParameter(selectedTimeZoneName, "selectedTimeZoneName");
        // currentZoneId is fixed when the listener is built, so picking that same zone writes
        // nothing. commit writes synchronously before returning.
        if (!selectedTimeZoneId.equals(currentZoneId)) {
            PreferenceStore preferenceStore = fragment.prefs;
            preferenceStore.preferences.edit().putString("timeZoneId_".concat(cameraKey), selectedTimeZoneId).commit();
            Tracker.getInstance();
        }
        this.zoneNameView.setText(selectedTimeZoneName);
        return Unit.INSTANCE;
    }
}
