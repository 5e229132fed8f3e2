/*
 * Routes each touch to one of four screens by kind and casts target to the type that kind expects,
 * so a mismatched pair fails on the first touch. Only the talk icon and a hit on the password
 * field's end icon consume the event. The other branches return false, so the view's own handling
 * goes on.
 */
package app.camera.handlers;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import app.login.LoginFragment;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import ru.sytator.mobile.sytator.ui.camera.CustomPlayerView;
import ui.auth.PhoneEditFragment;

/**
 * Touch handling. Kind 0: the camera screen's push-to-talk icon (held = talking to the camera's
 * cloud server); 1: a grid tile's zoom surface, where a tap clicks the tile and zooming goes on;
 * 2: the login password field, whose end icon shows or hides the password; 5: the phone field,
 * where a touch hides the error.
 */
public final class CameraTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public CameraTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (kind) {
            case 0: {
                CameraActivity activity = (CameraActivity) target;
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setPressed(true);
                    activity.radioTalkIcon.setColorFilter(ContextCompat.getColor(activity, 2131100298), PorterDuff.Mode.SRC_IN);
                    Log.d("Radio", "talk to " + activity.cloudServerIp);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setPressed(false);
                    activity.radioTalkIcon.setColorFilter(ContextCompat.getColor(activity, 2131099860), PorterDuff.Mode.SRC_IN);
                }
                // Consuming every event, DOWN included, is what lets this view receive the later
                // UP or CANCEL that restores the icon colour.
                return true;
            }
            case 1:
                // A tap is an UP within 300 ms of its DOWN: down at 1000 and up at 1250 gives 250
                // and clicks the tile, while a longer hold does not.
                if (action == MotionEvent.ACTION_UP && event.getEventTime() - event.getDownTime() < 300) {
                    ((CustomPlayerView) target).performClick();
                }
                // Returning false leaves the event to the zoom surface, so pinch and pan keep
                // working after a tap.
                return false;
            case 2: {
                EditText field = ((LoginFragment) target).passwordField;
                Drawable end = field.getCompoundDrawablesRelative()[2];
                // Hit test on the end icon: with width 600, end padding 24 and an icon 48 wide,
                // only UPs at x of 528 or more toggle the field.
                if (action != MotionEvent.ACTION_UP || end == null
                        || event.getX() < field.getWidth() - field.getPaddingEnd() - end.getBounds().width()) {
                    return false;
                }
                boolean hidden = field.getTransformationMethod() instanceof PasswordTransformationMethod;
                field.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Puts the cursor back after the last character once the text is shown with the
                // new transformation.
                field.setSelection(field.getText().length());
                return true;
            }
            // Any kind other than 0, 1 and 2 lands here, not only 5.
            default:
                ((PhoneEditFragment) target).errorView.setVisibility(View.GONE);
                return false;
        }
    }
}
