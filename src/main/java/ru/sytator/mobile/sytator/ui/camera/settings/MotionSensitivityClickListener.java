package ru.sytator.mobile.sytator.ui.camera.settings;

import android.view.View;

/**
 * Level icon tap on the motion sensitivity screen: kinds 0 to 4 select levels 1 to 5.
 */
public final class MotionSensitivityClickListener implements View.OnClickListener {
    public final MotionDetectionSensitiveActivity activity;
    public final int kind;

    public MotionSensitivityClickListener(MotionDetectionSensitiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        activity.updateSensitivityIcons(kind + 1);
        activity.setSensitivity(kind + 1);
    }
}
