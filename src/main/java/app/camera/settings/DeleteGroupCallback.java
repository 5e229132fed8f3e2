package app.camera.settings;

import android.util.Log;
import android.view.View;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;

/**
 * Result handler for deleting a group. The progress view is hidden whatever the outcome.
 */
public final class DeleteGroupCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {

    public final CameraGroupFragment fragment;

    public DeleteGroupCallback(CameraGroupFragment cameraGroupFragment) {
        this.fragment = cameraGroupFragment;
    }

    @Override
    public final void onCallback(RestState restState, String str) {
        CameraGroupFragment cameraGroupFragment = this.fragment;
        View view = cameraGroupFragment.progress;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (restState == RestState.SUCCESS) {
            // Reloads the group list before reporting success. On failure the server's text is
            // shown unchanged.
            cameraGroupFragment.loadGroups();
            cameraGroupFragment.showMessage(cameraGroupFragment.resolveString(2131952466));
        } else {
            cameraGroupFragment.showMessage(str);
            Log.e("deleteGroup", "deleteGroup state ERROR");
        }
    }
}
