/*
 * Each instance is attached to one control, and its mode fixes one key and one control to focus.
 * Only that key on ACTION_DOWN moves focus and consumes the event. Other keys and key-up events
 * return false, so normal handling goes on. The key codes are Android's D-pad constants: 19 up, 20
 * down, 21 left.
 */
package app.camera.handlers;

import android.view.KeyEvent;
import android.view.View;

import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

/**
 * Moves focus between the camera screen's controls on D-pad presses;
 * the mode selects which control receives focus.
 */
public final class FocusKeyListener implements View.OnKeyListener {
    /**
     * Modes 0 to 7 each have a case, and any other value uses the default branch.
     */
    public final int mode;
    public final CameraActivity activity;

    public FocusKeyListener(CameraActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 7:
                // 21 is KEYCODE_DPAD_LEFT, which moves focus to the record button.
                if (keyCode == 21 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.recordButton.requestFocus();
                    return true;
                }
                return false;
            case 6:
                // 20 is KEYCODE_DPAD_DOWN. Modes 3, 5 and 6 all send focus down to the time ruler.
                if (keyCode == 20 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.timeRuler.requestFocus();
                    return true;
                }
                return false;
            case 5:
                if (keyCode == 20 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.timeRuler.requestFocus();
                    return true;
                }
                return false;
            case 4:
                // 19 is KEYCODE_DPAD_UP, which moves focus to the lock button.
                if (keyCode == 19 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.lockButton.requestFocus();
                    return true;
                }
                return false;
            case 3:
                if (keyCode == 20 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.timeRuler.requestFocus();
                    return true;
                }
                return false;
            case 2:
                if (keyCode == 20 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down from mode 2 goes to the quality text, not the ruler.
                    activity.qualityText.requestFocus();
                    return true;
                }
                return false;
            case 1:
                if (keyCode == 20 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Mode 1 sends down to the events button and mode 0 to the export button.
                    activity.eventsButton.requestFocus();
                    return true;
                }
                return false;
            case 0:
                if (keyCode == 20 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.exportButton.requestFocus();
                    return true;
                }
                return false;
            default:
                // In the default branch, left goes to rightControl.
                if (keyCode == 21 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.rightControl.requestFocus();
                    return true;
                }
                return false;
        }
    }
}
