/*
 * Turns a year response into flat RecordEntry days of year, month, day and hours. Only on success
 * does it replace the camera's cached list and write the load time to preferences. Success or
 * failure, it clears the index's loading flag and passes a result built from the days and
 * timestamp to any waiting callback.
 */
package alerts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.camera.handlers.DayAlertsRequest;
import app.cameras.ui.RecordEntry;
import app.cameras.ui.RecordIndex;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.SytatorRetrofitServiceKotlin;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.api.pojo.MonthData;
import ru.sytator.mobile.sytator.api.pojo.YearData;

/**
 * Stores a camera's recorded days ("yyyy-MM" months of day -> hours) in the record index cache,
 * stamps the time of the load, and hands the day of timestamp to the index callback.
 */
public final class AlarmsTimeCallback implements SytatorRetrofitServiceKotlin.OnAlarmsTime {
    public final RecordIndex index;
    public final CameraInfo camera;
    public final long timestamp;

    public AlarmsTimeCallback(RecordIndex index, CameraInfo camera, long timestamp) {
        this.index = index;
        this.camera = camera;
        this.timestamp = timestamp;
    }

    @Override
    public void onAlarmsTime(RestState restState, YearData data) {
        // Stays empty when the request fails or data is null, so the callback still gets a result
        // but with no days.
        List<RecordEntry> days = new ArrayList<>();
        if (restState == RestState.SUCCESS && data != null) {
            for (Map.Entry<String, MonthData> month : data.getMonths().entrySet()) {
                // Each month key splits on "-" into a year part and a month part; parseInt drops
                // leading zeros, so "07" becomes 7. A key without "-" throws
                // ArrayIndexOutOfBoundsException.
                String[] yearMonth = month.getKey().split("-");
                for (Map.Entry<String, List<Integer>> day : month.getValue().getDays().entrySet()) {
                    // The hours are copied into a new list, so the cached entry is separate from
                    // the response's list.
                    days.add(new RecordEntry(Integer.parseInt(yearMonth[0]), Integer.parseInt(yearMonth[1]),
                            Integer.parseInt(day.getKey()), new ArrayList<>(day.getValue())));
                }
            }
            // On failure this line is skipped, so a previously cached list for the devcode is
            // kept.
            index.cache.put(camera.getDevcode(), days);
            index.preferences.putLong(System.currentTimeMillis(), "activeDays_" + camera.getDevcode());
        }
        // Cleared on every outcome and before the callback runs, so the callback sees the load as
        // finished.
        index.loading = false;
        DayAlertsRequest callback = index.callback;
        // A null callback means no screen is waiting; the cache still holds the result.
        if (callback != null) {
            callback.onResult(RecordIndex.buildResult(camera, days, timestamp));
        }
    }
}
