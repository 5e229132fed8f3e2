/*
 * Handles the scheduler screen's buttons by kind: 0 acts as Back, 1 saves and closes, and any
 * other value opens the time-table editor for a new entry.
 */
package app.camera.settings;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import ru.sytator.mobile.sytator.ui.camera.settings.SettingsSchedulerActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.TimeTableActivity;

public final class SchedulerClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsSchedulerActivity activity;

    public SchedulerClickListener(SettingsSchedulerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.onBackPressed();
                return;
            case 1:
                // The save call comes first, so the schedule is stored before the activity
                // finishes.
                activity.saveScheduler();
                activity.finish();
                return;
            default:
                ArrayList days = new ArrayList();
                // Day value is one past the selected tab index, e.g. index 3 yields 4.
                days.add(Integer.valueOf(activity.dayAdapter.selectedPosition + 1));
                Intent intent = new Intent(activity, TimeTableActivity.class);
                // The editor gets a schedule holding only the chosen day plus two zeros, and
                // position -1, which no list index uses. The result comes back under request code
                // 4321.
                intent.putExtra("item", new Schedule(days, 0, 0));
                intent.putExtra("position", -1);
                activity.startActivityForResult(intent, 4321);
                return;
        }
    }
}
