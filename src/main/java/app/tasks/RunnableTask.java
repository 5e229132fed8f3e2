package app.tasks;

import java.util.List;

import app.camera.settings.CameraSettingsFragment;
import app.cameras.ui.CamerasListener;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * Runs when the camera list has been loaded again after a player change (kind 8): the settings
 * page takes the fresh data of its camera.
 */
public final class RunnableTask implements CamerasListener {
    public final CameraSettingsFragment fragment;
    public final int playerMode;
    public final int kind;

    public RunnableTask(CameraSettingsFragment fragment, int playerMode, int kind) {
        this.fragment = fragment;
        this.playerMode = playerMode;
        this.kind = kind;
    }

    @Override
    public void onCamerasLoaded(List cameras) {
        for (Object camera : cameras) {
            CameraInfo info = (CameraInfo) camera;
            if (info.getDevcode() != null && info.getDevcode().equals(fragment.cameraInfo.getDevcode())) {
                fragment.cameraInfo = info;
            }
        }
    }

    @Override
    public void onCamerasError() {
    }
}
