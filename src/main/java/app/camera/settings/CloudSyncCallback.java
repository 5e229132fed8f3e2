/*
 * Handles the reply to a cloud sync on/off request from the device info screen. The spinner is
 * hidden for every outcome, and only on success is the requested state copied into the fragment
 * and its status text redrawn.
 */
package app.camera.settings;

import android.view.View;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;

public final class CloudSyncCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {
    public final DeviceInfoFragment fragment;
    public final boolean enabled;

    public CloudSyncCallback(DeviceInfoFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void onCallback(RestState state, String response) {
        DeviceInfoFragment fragment = this.fragment;
        View view = fragment.progressBar;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        switch (state) {
            case SUCCESS:
                fragment.isOnline = this.enabled;
                DeviceInfoFragment.updateStatusText(fragment);
                return;
            // A failed request leaves isOnline unchanged, so the text keeps showing the last
            // confirmed state.
            default:
                return;
        }
    }
}
