/*
 * Dispatches the motion area screen's button clicks by mode. Mode 0 calls showExitDialog. Modes 1
 * and 2 switch the area view to drawing mode 0 or 1, lock both scroll containers and swap the look
 * of the exclude and include buttons. Any other mode sends the edited cells to the camera and lets
 * MotionAreaCallback mode 1 handle the reply.
 */
package app.camera.settings;

import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.analytics.Tracker;

import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.custom.MotionAreaView;
import ru.sytator.mobile.sytator.ui.camera.settings.SettingsMotionAreaActivity;

public final class MotionAreaClickListener implements View.OnClickListener {

    public final SettingsMotionAreaActivity activity;
    public final int mode;

    public MotionAreaClickListener(SettingsMotionAreaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsMotionAreaActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.showExitDialog();
                return;
            case 1:
                activity.motionArea.setMode(0);
                // Both scroll containers stay locked after either mode is chosen; nothing in this
                // listener unlocks them.
                activity.scrollView.setScrollEnable(false);
                activity.horizontalScrollView.setScrollEnable(false);
                // Mode 1 gives excludeView the style that mode 2 gives includeView, and the other
                // button gets the alternate style, so the two buttons always differ.
                activity.excludeView.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, 2131230902));
                activity.excludeView.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, 2131100577));
                activity.includeView.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, 2131230905));
                activity.includeView.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, 2131099688));
                return;
            case 2:
                activity.motionArea.setMode(1);
                activity.scrollView.setScrollEnable(false);
                activity.horizontalScrollView.setScrollEnable(false);
                activity.includeView.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, 2131230902));
                activity.includeView.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, 2131100577));
                activity.excludeView.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, 2131230905));
                activity.excludeView.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, 2131099688));
                return;
            default:
                MotionAreaView motionAreaView = activity.motionArea;
                if (motionAreaView == null) {
                    return;
                }
                long[] areas = motionAreaView.getAreas();
                // setCameraMotionArea takes exactly 18 values, so a missing array, or one of
                // another length, is dropped without a message.
                if (areas == null || areas.length != 18) {
                    return;
                }
                // Demo mode shows a resource message instead of sending anything.
                if (MobileRetrofitService.getInstance().isDemo()) {
                    Toast.makeText(activity, 2131952055, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Tracker.getInstance().getClass();
                    // The request goes straight to the camera's own URL, with the 18 cells passed
                    // as separate arguments in array order.
                    CameraControlRetrofitService.getApi(activity.cameraUrl).setCameraMotionArea(areas[0], areas[1], areas[2], areas[3], areas[4], areas[5], areas[6], areas[7], areas[8], areas[9], areas[10], areas[11], areas[12], areas[13], areas[14], areas[15], areas[16], areas[17]).enqueue(new MotionAreaCallback(activity, 1));
                    return;
                }
        }
    }
}
