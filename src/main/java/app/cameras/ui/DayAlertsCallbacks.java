/*
 * Subscriber callbacks for one camera's alerts of a day: mode 0 takes the alert list, the default
 * mode takes an error, and run handles completion; the last two only finish loading and log. On a
 * list it updates CameraActivity state, drops alerts in hours without recordings, shows the rest
 * and may move the timeline or ask for the archive.
 */
package app.cameras.ui;

import android.util.Log;

import app.camera.handlers.DayAlertsRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import ru.sytator.mobile.sytator.api.pojo.Alert;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import utils.NetworkUtils;
import io.reactivex.functions.Action;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;

public final class DayAlertsCallbacks implements io.reactivex.functions.Consumer, Action {

    public final int mode;
    public final DayAlertsRequest owner;

    public DayAlertsCallbacks(DayAlertsRequest owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void accept(Object value) {
        switch (mode) {
            case 0: {
                List data = (List) value;
                DayAlertsRequest request = this.owner;
                CameraActivity activity = request.activity;
                // Expansion follows the unfiltered list, so it stays true even if filtering later
                // removes every alert.
                activity.isPlaybackReady = true;
                RecyclerViewSkeletonScreen archiveHelper = activity.archiveListHelper;
                if (archiveHelper != null) {
                    archiveHelper.hide();
                }

                if (data.isEmpty()) {
                    activity.isTimelineExpanded = false;
                } else {
                    activity.isTimelineExpanded = true;
                }

                activity.applyVolume();
                String devcode = activity.cameraInfo.getDevcode();
                // dayTime is turned into seconds for isToday, which is judged with the camera's
                // devcode.
                boolean isToday = utils.NetworkUtils.isToday(request.dayTime / 1000L, devcode);
                if (!data.isEmpty()) {
                    RecordEntry record = CameraActivity.alertResult;
                    // Filtering runs only when a record result is set, its date is not all zero
                    // and it lists at least one hour.
                    if (record != null && (record.year != 0 || record.month != 0 || record.day != 0) && !record.hours.isEmpty()) {
                        // drops alerts that fall into hours without a recording
                        Set allHours = IntStream.range(0, 24).boxed().collect(Collectors.toSet());
                        ArrayList recordedHours = new ArrayList<>(CameraActivity.alertResult.hours);
                        if (isToday) {
                            // For today the hour after the last listed one also counts as
                            // recorded: hours [9, 10, 11] add 12, leaving 0 to 8 and 13 to 23 as
                            // missing.
                            recordedHours.add(Integer.valueOf(((Integer) recordedHours.get(recordedHours.size() - 1)).intValue() + 1));
                        }

                        HashSet missingHours = new HashSet<>(allHours);
                        recordedHours.forEach((Consumer<Integer>) missingHours::remove);
                        ArrayList filtered = new ArrayList<>(data);
                        // Hour windows are built in the camera's time zone; the month is reduced
                        // by one because Calendar months start at 0.
                        Calendar calendar = Calendar.getInstance(NetworkUtils.getTimeZone(devcode));
                        for (Integer hourValue : (HashSet<Integer>) missingHours) {
                            int hour = hourValue;
                            calendar.set(Calendar.YEAR, CameraActivity.alertResult.year);
                            calendar.set(Calendar.MONTH, CameraActivity.alertResult.month - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, CameraActivity.alertResult.day);
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            long hourStart = calendar.getTimeInMillis();
                            calendar.set(Calendar.MINUTE, 59);
                            calendar.set(Calendar.SECOND, 59);
                            calendar.set(Calendar.MILLISECOND, 999);
                            // The window is hh:00:00.000 to hh:59:59.999, both ends included.
                            long hourEnd = calendar.getTimeInMillis();
                            // Removals go to the copy while the original list is walked, so the
                            // loop never changes the list it iterates.
                            for (Alert alert : (List<Alert>) data) {
                                if (alert.getStartTime() >= hourStart && alert.getStartTime() <= hourEnd) {
                                    filtered.remove(alert);
                                }
                            }
                        }

                        data = filtered;
                    }
                }

                activity.showAlerts(data);
                // For a past day opened with alerts visible, the first alert is selected when the
                // timeline is expanded, else the archive is requested, and the flag is cleared so
                // this happens once; otherwise opening from events or a push selects
                // currentAlertIndex.
                if (!isToday && activity.alertsVisible) {
                    if (activity.isTimelineExpanded) {
                        CameraActivity.onTimelinePosition(activity, 0);
                    } else {
                        activity.requestArchive();
                    }

                    activity.alertsVisible = false;
                } else if (activity.sourceName.equals("events") || activity.isFromPush) {
                    CameraActivity.onTimelinePosition(activity, activity.currentAlertIndex);
                }

                return;
            }

            default: {
                Throwable error = (Throwable) value;
                owner.finishLoading();
                Log.e("EventsManager", "getAlertsForDayByOneCamera() Rx onError: " + error.getMessage());
            }
        }
    }

    @Override
    public void run() {
        owner.finishLoading();
        Log.e("EventsManager", "getAlertsForDayByOneCamera() Rx onComplete");
    }
}
