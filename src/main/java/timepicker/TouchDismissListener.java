/*
 * Touch listener class with two bodies, picked by kind. Kind 0 dismisses the time picker dialog
 * when a press lands outside its window and posts a fragment result saying so; any other kind
 * feeds releases into a player's tap tracking. Every path returns false, so the event is not
 * consumed.
 */
package timepicker;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import playback.PlayerState;

public final class TouchDismissListener implements View.OnTouchListener {
    // selects which of the bundled listener bodies runs
    public final int kind;
    public final Object target;

    public TouchDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                // Only a press is checked.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Rect decorRect = new Rect();
                    TimePickerDialogFragment dialogFragment = (TimePickerDialogFragment) this.target;
                    Dialog dialog = dialogFragment.getDialog();
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            View decorView = window.getDecorView();
                            if (decorView != null) {
                                // If the dialog, window or decor view is missing, the rect stays
                                // empty. An empty Rect contains no point, so the press counts as
                                // outside.
                                decorView.getHitRect(decorRect);
                            }
                        }
                    }
                    if (!decorRect.contains((int) event.getX(), (int) event.getY())) {
                        // Posted before dismissing, so a listener registered for
                        // "selected_time_outside" on the parent fragment manager learns of the
                        // outside press; the bundle carries nothing.
                        dialogFragment.getParentFragmentManager().setFragmentResult("selected_time_outside", Bundle.EMPTY);
                        dialogFragment.dismiss();
                        dialogFragment.dismiss();
                        return false;
                    }
                    return false;
                }
                return false;
            default:
                PlayerState playerState = (PlayerState) this.target;
                playerState.getClass();
                int action = event.getAction();
                // Taps are counted on release.
                if (action != MotionEvent.ACTION_UP) {
                    return false;
                }
                long elapsed = System.currentTimeMillis() - playerState.lastTapTime;
                // a tap more than 300 ms after the previous one starts over
                if (elapsed < 0L || elapsed > 300L) {
                    playerState.tapPending = false;
                }
                playerState.handleTap();
                playerState.tapPending = true;
                // Taken after handleTap, so time spent inside it is not counted toward the next
                // gap.
                playerState.lastTapTime = System.currentTimeMillis();
                return false;
        }
    }
}
