/*
 * Drives one PTZ direction button: a press sends ptzCommand for the activity's camera, and a
 * release or cancel sends "stop", each with its own error callback. The view's pressed state is
 * set by hand to match.
 */
package app.camera.handlers;

import android.view.MotionEvent;
import android.view.View;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

public final class PtzTouchListener implements View.OnTouchListener {

    public final CameraActivity activity;
    /**
     * Sent as the action on press; a release always sends "stop" instead.
     */
    public final String ptzCommand;

    public PtzTouchListener(CameraActivity cameraActivity, String ptzCommand) {
        this.activity = cameraActivity;
        this.ptzCommand = ptzCommand;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CameraActivity cameraActivity;
        String string;
        int action = motionEvent.getAction();
        // Press starts the PTZ movement, release stops it
        if (action != MotionEvent.ACTION_DOWN) {
            // In demo mode a release sends nothing, matching the press, which only showed a
            // snackbar.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !MobileRetrofitService.getInstance().isDemo()) {
                view.setPressed(false);
                MobileRetrofitService.getInstance().doPTZAction("stop", this.activity.cameraId, new PtzStopErrorCallback(this));
            }
        } else {
            if (MobileRetrofitService.getInstance().isDemo()) {
                cameraActivity = this.activity;
                string = cameraActivity.getString(2131952055);
                cameraActivity.showSnackbar(string);
                return true;
            }
            view.setPressed(true);
            MobileRetrofitService.getInstance().doPTZAction(this.ptzCommand, this.activity.cameraId, new PtzErrorCallback(this));
        }
        // Returning true consumes every event, so the view keeps receiving the gesture through UP
        // or CANCEL.
        return true;
    }
}
