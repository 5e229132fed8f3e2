/*
 * Forwards a storage button click on the device info screen to loadDeviceInfo with an action name:
 * kind 0 passes "formatSdCard", and any other kind passes "cloudSyncSdCard".
 */
package app.camera.settings;

import android.view.View;

public final class StorageButtonListener implements View.OnClickListener {
    public final int kind;
    public final DeviceInfoFragment fragment;

    public StorageButtonListener(DeviceInfoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                this.fragment.loadDeviceInfo("formatSdCard");
                return;
            default:
                this.fragment.loadDeviceInfo("cloudSyncSdCard");
                return;
        }
    }
}
