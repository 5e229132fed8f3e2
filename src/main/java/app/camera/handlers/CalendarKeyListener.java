/*
 * Handles key presses on a date calendar in the camera screen and keeps the activity's
 * calendarDate and the calendar's selection in step. Opening a day builds a midnight Calendar in
 * the camera's time zone and moves the time ruler to it. It then looks in the shared record index
 * for an entry matching that date under the camera's devcode. A future day only closes the
 * calendar, a day with records puts the activity into archive mode inside that day and loads its
 * alerts, and any other day shows an empty-data message.
 */
package app.camera.handlers;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import utils.NetworkUtils;
import assertions.Assertions;
import kotlin.jvm.internal.Intrinsics;

import app.cameras.ui.RecordEntry;
import app.cameras.ui.RecordIndex;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.TimeRuler;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

/**
 * Calendar keys: up and down move focus, left and right step the calendar date by -1 or +1 day,
 * and Enter or center opens the archive of the selected day.
 */
public final class CalendarKeyListener implements View.OnKeyListener {
    /**
     * Focus target for DPAD_DOWN, while DPAD_UP gives focus to the calendar itself.
     */
    public final TextView belowView;
    public final CameraActivity activity;
    public final MaterialCalendarView calendar;

    public CalendarKeyListener(CameraActivity activity, MaterialCalendarView calendar, TextView belowView) {
        this.activity = activity;
        this.calendar = calendar;
        this.belowView = belowView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        CameraActivity activity = this.activity;
        // Only ACTION_DOWN is handled, so each press acts once and the key-up is left to the
        // framework.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Enter skips the switch and falls through to opening the day, the same as
        // DPAD_CENTER.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            MaterialCalendarView materialCalendarView = this.calendar;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    materialCalendarView.requestFocus();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    this.belowView.requestFocus();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // plusDays crosses month and year edges, so 1 March steps back to the last day
                    // of February. Clearing the selection first keeps a single day selected, and
                    // setCurrentDate moves the visible month to the new day.
                    activity.calendarDate = activity.calendarDate.plusDays(-1L);
                    CalendarDay previousDay = CalendarDay.from(activity.calendarDate);
                    materialCalendarView.clearSelection();
                    materialCalendarView.setCurrentDate(previousDay);
                    if (previousDay != null) {
                        materialCalendarView.setDateSelected(previousDay, true);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Mirrors the left key: 31 December steps to 1 January of the next year, with
                    // the same clear, move and select order.
                    activity.calendarDate = activity.calendarDate.plusDays(1L);
                    CalendarDay nextDay = CalendarDay.from(activity.calendarDate);
                    materialCalendarView.clearSelection();
                    materialCalendarView.setCurrentDate(nextDay);
                    if (nextDay != null) {
                        materialCalendarView.setDateSelected(nextDay, true);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    break;
                default:
                    return false;
            }
        }
        // Enter or D-pad center: open the archive of the selected day
        CalendarDay selectedDay = CalendarDay.from(activity.calendarDate);
        LocalDate date = selectedDay.getDate();
        int year = date.getYear();
        // Calendar.MONTH is zero-based while LocalDate months run 1 to 12, so March (3) becomes 2.
        int month = date.getMonthValue() - 1;
        // This local java.util.Calendar hides the calendar-view field, which is why the view was
        // copied to materialCalendarView above.
        Calendar calendar = Calendar.getInstance(NetworkUtils.getTimeZone(activity.cameraId));
        // This is captured before the fields are set, so it holds the current time in the zone
        // of the camera.
        Date now = calendar.getTime();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, date.getDayOfMonth());
        // Clearing the hour, minute, second and millisecond leaves midnight of the selected day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date midnight = calendar.getTime();
        TimeRuler timeRuler = activity.timeRuler;
        if (timeRuler != null) {
            // The ruler gets this same instance after it is set to midnight, so it sees the start
            // of the chosen day.
            timeRuler.setCurrentCalendar(calendar);
        }
        long timeInMillis = calendar.getTimeInMillis();
        // Strictly after: today's midnight is never after now, so today is treated as a past day
        // and may open the archive.
        boolean isFuture = midnight.after(now);
        RecordIndex recordIndex = Assertions.getRecordIndex();
        CameraInfo cameraInfo = activity.cameraInfo;
        Intrinsics.checkNotNullParameter(cameraInfo, "camera");
        boolean hasRecords = false;
        // Records are grouped by the camera's devcode. A missing or empty list leaves hasRecords
        // false.
        List list = (List) recordIndex.records.get(cameraInfo.getDevcode());
        if (list != null) {
            Iterable iterable = list;
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                Iterator it = iterable.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    RecordEntry recordEntry = (RecordEntry) it.next();
                    // Entry months are compared with getMonthValue, so they are 1-based, unlike
                    // the Calendar month set above.
                    if (recordEntry.year == date.getYear() && recordEntry.month == date.getMonthValue() && recordEntry.day == date.getDayOfMonth()) {
                        hasRecords = true;
                        break;
                    }
                }
            } else {
                hasRecords = false;
            }
        }
        if (isFuture) {
            activity.calendarContainer.setVisibility(View.GONE);
        } else if (hasRecords) {
            activity.alertsVisible = true;
            activity.isPaused = true;
            activity.showDate(calendar);
            // 15:00 of the selected day
            activity.archiveStart = timeInMillis + 54000000;
            // The archive window is one hour long (3600000 ms), starting at the offset set just
            // above.
            activity.archiveDuration = 3600000L;
            activity.updateTodayStatus();
            activity.isArchiveMode = true;
            // isArchiveMode is set before alerts are loaded for the window's start.
            activity.loadAlerts(activity.archiveStart);
            activity.calendarContainer.setVisibility(View.GONE);
        } else {
            activity.showSnackbar(activity.getString(R.string.empty_media_data));
            activity.calendarContainer.setVisibility(View.GONE);
        }
        // This runs after all three branches, so radio is always hidden and the container is
        // hidden again even when a branch already did so.
        activity.hideRadio();
        activity.calendarContainer.setVisibility(View.GONE);
        return true;
    }
}
