/*
 * Shows or hides a build information label each time the view it is attached to is long-pressed.
 */
package app.login;

import android.view.View;
import android.widget.TextView;

import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;

/**
 * Long press toggles the build label on and off, using the activity's buildInfoShown flag as the
 * visibility state.
 */
public final class BuildInfoToggle implements View.OnLongClickListener {
    public final LoginActivity activity;
    public final TextView versionLabel;

    @Override
    public boolean onLongClick(View view) {
        if (this.activity.buildInfoShown) {
            this.activity.buildInfoShown = false;
            TextView label = this.versionLabel;
            // A null label is tolerated: the flag still toggles, but nothing is shown or hidden.
            if (label != null) {
                label.setVisibility(View.GONE);
            }
        } else {
            this.activity.buildInfoShown = true;
            TextView label = this.versionLabel;
            if (label != null) {
                label.setText("Build: 0.0.4, commit: 149452f8, date: [14.11.2026|10-09]");
                label.setVisibility(View.VISIBLE);
            }
        }
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
    public BuildInfoToggle(LoginActivity activity, TextView versionLabel) {
        this.activity = activity;
        this.versionLabel = versionLabel;
    }
}
