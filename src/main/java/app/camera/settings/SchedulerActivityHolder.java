/*
 * Wraps a single scheduler activity reference in a final field that is set once at construction.
 */
package app.camera.settings;

import ru.sytator.mobile.sytator.ui.camera.settings.SettingsSchedulerActivity;

public final class SchedulerActivityHolder {
    public final SettingsSchedulerActivity activity;

    public SchedulerActivityHolder(SettingsSchedulerActivity activity) {
        this.activity = activity;
    }
}
