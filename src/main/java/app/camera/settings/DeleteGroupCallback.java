/*
 * Receives the result of a group deletion started by DialogClickListener mode 1. It hides the
 * progress bar; on success it reloads the groups and shows a fixed resource message, and for any
 * other state it shows the server's response text and logs an error.
 */
package app.camera.settings;

import android.util.Log;
import android.view.View;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;

public final class DeleteGroupCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {

    public final CameraGroupFragment fragment;

    public DeleteGroupCallback(CameraGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallback(RestState state, String response) {
        CameraGroupFragment fragment = this.fragment;
        View view = fragment.progress;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (state == RestState.SUCCESS) {
            fragment.loadGroups();
            fragment.showMessage(fragment.resolveString(2131952466));
        } else {
            fragment.showMessage(response);
            Log.e("deleteGroup", "deleteGroup state ERROR");
        }
    }
}
