/*
 * Keeps a TimeTableActivity's schedulerItem in step with its day checkboxes, one listener per
 * checkbox with a kind fixed at construction. Each single-day kind adds its day when checked and
 * removes it when unchecked, then rewrites everyDayLabel from getDaysSummary. Kind 3 is an
 * all-days switch that rewrites the whole set and then passes the new state to setAllDaysChecked.
 */
package app.camera.settings;

import android.widget.CompoundButton;

import ru.sytator.mobile.sytator.ui.camera.settings.TimeTableActivity;

public final class TimeTableCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final TimeTableActivity activity;

    public TimeTableCheckListener(TimeTableActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kinds map to day numbers out of order: 4, 5, 6 and the default give days 1 to 4, and 0,
        // 1, 2 give days 5 to 7. For example, kind 1 toggles day 6.
        switch (kind) {
            case 0:
                if (isChecked) {
                    activity.schedulerItem.addDay(5);
                } else {
                    activity.schedulerItem.removeDay(5);
                }
                activity.everyDayLabel.setText(activity.getDaysSummary());
                break;
            case 1:
                if (isChecked) {
                    activity.schedulerItem.addDay(6);
                } else {
                    activity.schedulerItem.removeDay(6);
                }
                activity.everyDayLabel.setText(activity.getDaysSummary());
                break;
            case 2:
                if (isChecked) {
                    activity.schedulerItem.addDay(7);
                } else {
                    activity.schedulerItem.removeDay(7);
                }
                activity.everyDayLabel.setText(activity.getDaysSummary());
                break;
            case 3:
                // Select or clear all seven days at once.
                if (isChecked) {
                    Schedule sched = activity.schedulerItem;
                    for (int day = 1; day < 8; ++day) {
                        sched.addDay(day);
                    }
                } else {
                    // Unchecking clears the day list directly through schedulerItem.days rather
                    // than removing days one by one.
                    activity.schedulerItem.days.clear();
                }
                // Unlike the single-day branches, this one does not set everyDayLabel itself; it
                // only hands isChecked to setAllDaysChecked.
                activity.setAllDaysChecked(isChecked);
                break;
            case 4:
                if (isChecked) {
                    activity.schedulerItem.addDay(1);
                } else {
                    activity.schedulerItem.removeDay(1);
                }
                activity.everyDayLabel.setText(activity.getDaysSummary());
                break;
            case 5:
                if (isChecked) {
                    activity.schedulerItem.addDay(2);
                } else {
                    activity.schedulerItem.removeDay(2);
                }
                activity.everyDayLabel.setText(activity.getDaysSummary());
                break;
            case 6:
                if (isChecked) {
                    activity.schedulerItem.addDay(3);
                } else {
                    activity.schedulerItem.removeDay(3);
                }
                activity.everyDayLabel.setText(activity.getDaysSummary());
                break;
            // Any kind not listed above, such as 7, toggles day 4.
            default:
                if (isChecked) {
                    activity.schedulerItem.addDay(4);
                } else {
                    activity.schedulerItem.removeDay(4);
                }
                activity.everyDayLabel.setText(activity.getDaysSummary());
                break;
        }
    }
}
