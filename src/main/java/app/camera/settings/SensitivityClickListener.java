/*
 * Turns a preset tap into a sensitivity level on one of two screens. The constructor used decides
 * which activity field is set, and onClick branches on that field. Motion presets map kind k to
 * level k plus one, while sound presets use fixed levels from 50 to 90 in steps of 10. Each tap
 * updates the on-screen state first and applies the level last.
 */
package app.camera.settings;

import android.view.View;

import ru.sytator.mobile.sytator.ui.camera.settings.MotionDetectionSensitiveActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.SoundDetectionSensitiveActivity;

public final class SensitivityClickListener implements View.OnClickListener {
    public final int kind;
    public final SoundDetectionSensitiveActivity activity;
    public final MotionDetectionSensitiveActivity motionActivity;

    public SensitivityClickListener(SoundDetectionSensitiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
        // The other screen's field stays null; onClick tests motionActivity to choose the branch.
        this.motionActivity = null;
    }

    /**
     * On the motion sensitivity screen, kinds 0 to 4 select levels 1 to 5.
     */
    public SensitivityClickListener(MotionDetectionSensitiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = null;
        this.motionActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Motion path: kind 2, for example, gives level 3 for both the icons and setSensitivity.
        if (motionActivity != null) {
            motionActivity.updateSensitivityIcons(kind + 1);
            motionActivity.setSensitivity(kind + 1);
            return;
        }
        // Sound path: kinds 0 to 3 give 50, 60, 70 and 80; any other kind, including values above
        // 4 or below 0, gives 90.
        switch (kind) {
            case 0:
                activity.highlightLevel(50);
                activity.updateLevelText(50);
                activity.applySensitivity(50);
                break;
            case 1:
                activity.highlightLevel(60);
                activity.updateLevelText(60);
                activity.applySensitivity(60);
                break;
            case 2:
                activity.highlightLevel(70);
                activity.updateLevelText(70);
                activity.applySensitivity(70);
                break;
            case 3:
                activity.highlightLevel(80);
                activity.updateLevelText(80);
                activity.applySensitivity(80);
                break;
            default:
                activity.highlightLevel(90);
                activity.updateLevelText(90);
                activity.applySensitivity(90);
                break;
        }
    }
}
