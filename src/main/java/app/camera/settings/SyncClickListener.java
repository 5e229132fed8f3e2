/*
 * Handles taps from the device info screen and reads its state directly. On kind 0 outside demo
 * mode, it shows the progress bar and asks the server to set sync to the inverse of isOnline,
 * handing that value to CloudSyncCallback. The other branch opens the details page with the camera
 * info as its argument.
 */
package app.camera.settings;

import android.os.Bundle;
import android.view.View;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;

import details.DeviceDetails;

/**
 * Kind 0 turns the camera's cloud sync on or off; kind 1 opens the device details page.
 */
public final class SyncClickListener implements View.OnClickListener {
    public final DeviceInfoFragment fragment;
    public final int kind;

    public SyncClickListener(DeviceInfoFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        DeviceInfoFragment fragment = this.fragment;
        // Every kind other than 0 takes the details branch, not just 1.
        if (kind == 0) {
            if (MobileRetrofitService.getInstance().isDemo()) {
                fragment.showMessage(fragment.getStringSafe(R.string.demo_unavaliable_by));
                return;
            }
            // If isOnline is true the request turns sync off, and if it is false it turns sync on.
            boolean enable = !fragment.isOnline;
            fragment.progressBar.setVisibility(View.VISIBLE);
            // isOnline is not changed here, and the bar stays visible until the callback acts.
            MobileRetrofitService.getInstance().setSyncInfo(fragment.cameraInfo.getDevcode(), enable, new CloudSyncCallback(fragment, enable));
        } else {
            Bundle args = new Bundle();
            args.putParcelable("camera_info", fragment.cameraInfo);
            // The back stack entry lets Back return to the info screen.
            fragment.requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DeviceDetails.class, args)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
