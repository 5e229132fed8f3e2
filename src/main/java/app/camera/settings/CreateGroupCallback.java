/*
 * Finishes a group creation request sent by GroupDialogClickListener. The progress view is hidden
 * on every outcome. On success the groups are reloaded and a confirmation from a string resource
 * is shown; on failure the response text is shown as it is and an error is logged.
 */
package app.camera.settings;

import android.util.Log;
import android.view.View;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;

public final class CreateGroupCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {

    public final CameraGroupFragment fragment;

    public CreateGroupCallback(CameraGroupFragment fragment) {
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
            Log.e("createNewGroup", "createNewGroup state ERROR");
        }
    }
}
