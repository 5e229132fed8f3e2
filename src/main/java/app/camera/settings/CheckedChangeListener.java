/*
 * Routes a checkbox or switch change to one of several screens, picked by the kind code given at
 * construction. Target holds the object that kind works on and is cast to the matching type at
 * each event, so a mismatched kind and target pair fails with a ClassCastException.
 */
package app.camera.settings;

import android.widget.CompoundButton;

import registration.InputFieldHolder;
import app.login.LoginFragment;
import app.login.SectionController;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraAddLocationActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Kind 0 stores the flag on the location screen, 1 syncs the login remember box, and 2
     * refreshes a section controller. Any other value clears the phone field.
     */
    public final int kind;
    public final Object target;

    public CheckedChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                ((CameraAddLocationActivity) target).locationSet = isChecked;
                return;
            case 1:
                LoginFragment loginFragment = (LoginFragment) target;
                loginFragment.rememberCheckBox.setChecked(isChecked);
                if (isChecked) {
                    // Checking the box clears the stored auth and PIN data; unchecking only
                    // updates the box.
                    loginFragment.clearAuthData();
                    loginFragment.clearPinData();
                    return;
                }
                return;
            case 2:
                SectionController.update((SectionController) target);
                return;
            default:
                if (isChecked) {
                    return;
                }
                ((InputFieldHolder) target).phoneField.setText("");
                return;
        }
    }
}
