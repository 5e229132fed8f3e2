/*
 * Touch listener for the two LoginFragment fields: mode 0 handles loginField with
 * isFirstPasswordVisible, any other mode handles passwordField with isSecondPasswordVisible. Every
 * touch first hides errorView, and only a qualifying release flips the flag and calls the matching
 * LoginFragment helper.
 */
package ui.auth;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public final class PasswordVisibilityToggle implements View.OnTouchListener {
    public final int mode;
    public final LoginFragment loginFragment;

    public PasswordVisibilityToggle(LoginFragment loginFragment, int mode) {
        this.mode = mode;
        this.loginFragment = loginFragment;
    }

    // A release over the end drawable toggles the password visibility.
    @Override
    public final boolean onTouch(@NonNull View view, @NonNull MotionEvent motionEvent) {
        switch (this.mode) {
            case 0: {
                LoginFragment fragment = this.loginFragment;
                // Runs for every event, including down and move, so any touch on the field clears
                // a previous error.
                fragment.errorView.setVisibility(View.GONE);
                int action = motionEvent.getAction();
                boolean handled = false;
                // The hit area reaches twice the icon width in from the field's right edge; e.g.
                // right at 1000 px with a 48 px icon accepts raw X of 904 or more. The field must
                // have an end drawable, because index 2 of the compound drawables is read
                // unchecked.
                if (action == MotionEvent.ACTION_UP
                        && motionEvent.getRawX() >= fragment.loginField.getRight()
                        - fragment.loginField.getCompoundDrawables()[2].getBounds().width() * 2) {
                    if (fragment.isFirstPasswordVisible) {
                        LoginFragment.hidePassword(fragment, fragment.loginField);
                        fragment.isFirstPasswordVisible = false;
                    } else {
                        LoginFragment.showPassword(fragment, fragment.loginField);
                        fragment.isFirstPasswordVisible = true;
                    }
                    // Returning true consumes the release so the field does not also treat it as a
                    // normal tap; other events return false and reach the EditText.
                    handled = true;
                }
                return handled;
            }
            default: {
                LoginFragment fragment = this.loginFragment;
                fragment.errorView.setVisibility(View.GONE);
                int action = motionEvent.getAction();
                boolean handled = false;
                if (action == MotionEvent.ACTION_UP
                        && motionEvent.getRawX() >= fragment.passwordField.getRight()
                        - fragment.passwordField.getCompoundDrawables()[2].getBounds().width() * 2) {
                    if (fragment.isSecondPasswordVisible) {
                        LoginFragment.hidePassword(fragment, fragment.passwordField);
                        fragment.isSecondPasswordVisible = false;
                    } else {
                        LoginFragment.showPassword(fragment, fragment.passwordField);
                        fragment.isSecondPasswordVisible = true;
                    }
                    handled = true;
                }
                return handled;
            }
        }
    }
}
