/*
 * Handles the schedule entry screen's buttons. Kind 2 returns result code 1 with the entry's
 * position in the intent and closes the screen. Any other kind opens a 24-hour TimePickerDialog
 * preset from the entry's start or end time, writes the picked time back as seconds after midnight
 * and refreshes the shown time.
 */
package common;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;

import ru.sytator.mobile.sytator.ui.camera.settings.TimeTableActivity;

/**
 * Buttons of the schedule entry screen: kind 2 deletes the entry, 3 and 4 pick its start and end
 * time (seconds after midnight).
 */
public final class TimeTableClickListener implements View.OnClickListener {
    public final TimeTableActivity activity;
    public final int kind;

    public TimeTableClickListener(TimeTableActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            Intent intent = new Intent();
            intent.putExtra("position", activity.position);
            activity.setResult(1, intent);
            activity.finish();
            return;
        }
        // Every kind other than 3 edits the end time, not only kind 4.
        boolean start = kind == 3;
        int seconds = start ? activity.schedulerItem.from : activity.schedulerItem.to;
        // The stored seconds are split for the picker: 45900 gives hour 45900 / 3600 % 24 = 12 and
        // minute 45900 / 60 % 60 = 45; the % 24 folds a value of a day or more back into 0 to 23.
        new TimePickerDialog(activity, (picker, hour, minute) -> {
            if (start) {
                // Picking 12:45 stores 12 * 3600 + 45 * 60 = 45900; any leftover seconds of the
                // old value are dropped.
                activity.schedulerItem.from = hour * 3600 + minute * 60;
                activity.initStartTime(activity.schedulerItem.from);
            } else {
                activity.schedulerItem.to = hour * 3600 + minute * 60;
                activity.initEndTime(activity.schedulerItem.to);
            }
        }, seconds / 3600 % 24, seconds / 60 % 60, true).show();
    }
}
