/*
 * Reacts to a change in one of the two radio groups of CameraSettingsFragment and stores the
 * choice for the current camera in the fragment's PreferenceStore. Type 0 handles the player
 * group: it writes the player number and raises the player-changed and reload flags. Any other
 * type handles the stream protocol group and writes HLS or RTMP. Both paths rely on the fragment's
 * cameraInfo, which onCreate assigns.
 */
package app.camera.settings;

import android.widget.RadioGroup;

import app.camera.handlers.StreamProtocol;
import kotlin.jvm.internal.Intrinsics;
import prefs.PreferenceStore;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import app.analytics.Tracker;

public final class CameraOptionsListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    // 0: player selection group, otherwise: stream protocol group
    public final int type;
    public final CameraSettingsFragment fragment;

    public CameraOptionsListener(CameraSettingsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Intrinsics.checkNotNullParameter(radioGroup, "group");
        CameraSettingsFragment settingsFragment = this.fragment;
        PreferenceStore preferenceStore;
        CameraInfo cameraInfo;
        switch (type) {
            case 0:
                // These are the same ids as the two player buttons found in onCreateView: the
                // first stores player 0, the second player 1. playerMode is the value
                // BackPressedCallback compares with selectedPlayer.
                if (checkedId == 0x7f0a0299) {
                    settingsFragment.playerMode = 0;
                    preferenceStore = settingsFragment.prefs;
                    cameraInfo = settingsFragment.cameraInfo;
                    // This throws if cameraInfo was never assigned, so the throw null after it is
                    // never reached.
                    if (cameraInfo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
                        throw null;
                    }
                    preferenceStore.setCameraPlayer(0, cameraInfo.getDevcode());
                    Tracker.getInstance();
                } else if (checkedId == 0x7f0a029b) {
                    settingsFragment.playerMode = 1;
                    preferenceStore = settingsFragment.prefs;
                    cameraInfo = settingsFragment.cameraInfo;
                    if (cameraInfo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
                        throw null;
                    }
                    preferenceStore.setCameraPlayer(1, cameraInfo.getDevcode());
                    Tracker.getInstance();
                }
                // Both flags are set on every change in this group, including a checked id that
                // matches neither branch.
                settingsFragment.prefs.setPlayerChanged(true);
                settingsFragment.prefs.setReloadRequired(true);
                return;
            default:
                // Only two of the protocol group's ids are matched here, so any other checked id
                // writes nothing. A null devcode is stored under the empty string.
                if (checkedId == 0x7f0a02b9) {
                    preferenceStore = settingsFragment.prefs;
                    cameraInfo = settingsFragment.cameraInfo;
                    if (cameraInfo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
                        throw null;
                    }
                    String devcode = cameraInfo.devcode;
                    preferenceStore.setStreamProtocol(devcode != null ? devcode : "", StreamProtocol.HLS);
                    Tracker.getInstance();
                } else if (checkedId == 0x7f0a045e) {
                    preferenceStore = settingsFragment.prefs;
                    cameraInfo = settingsFragment.cameraInfo;
                    if (cameraInfo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
                        throw null;
                    }
                    String devcode = cameraInfo.devcode;
                    preferenceStore.setStreamProtocol(devcode != null ? devcode : "", StreamProtocol.RTMP);
                    Tracker.getInstance();
                }
                return;
        }
    }
}
