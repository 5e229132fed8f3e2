package app.cameras.ui;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import utils.NetworkUtils;
import prefs.PreferenceStore;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * Days with recordings per camera (devcode -> days). records is filled for every camera after the
 * camera list loads; cache holds the days asked for by the camera screen.
 */
public final class RecordIndex {
    public final Map<String, List<RecordEntry>> records = new ConcurrentHashMap<>();
    public final Set<String> recordKeys = ConcurrentHashMap.newKeySet();
    public final LinkedHashMap<String, List<RecordEntry>> cache = new LinkedHashMap<>();
    public final PreferenceStore preferences = PreferenceStore.getInstance();
    public volatile boolean loaded;
    public boolean loading;
    public app.camera.handlers.DayAlertsRequest callback;

    public void reset() {
        records.clear();
        recordKeys.clear();
        cache.clear();
        loaded = false;
        loading = false;
        callback = null;
    }

    /** The latest day with records of the camera, or today. */
    public CalendarDay dayFor(CameraInfo camera) {
        List<RecordEntry> days = records.get(camera.getDevcode());
        if (days == null || days.isEmpty()) {
            return CalendarDay.today();
        }
        RecordEntry last = Collections.max(days, new RecordComparator(0));
        return CalendarDay.from(last.year, last.month, last.day);
    }

    /** The entry of the day holding timestamp (ms, camera time zone), or an empty entry. */
    public static RecordEntry buildResult(CameraInfo camera, List days, long timestamp) {
        Calendar calendar = Calendar.getInstance(NetworkUtils.getTimeZone(camera.getDevcode()));
        calendar.setTimeInMillis(timestamp);
        for (Object item : days) {
            RecordEntry entry = (RecordEntry) item;
            if (entry.year == calendar.get(Calendar.YEAR) && entry.month == calendar.get(Calendar.MONTH) + 1
                    && entry.day == calendar.get(Calendar.DAY_OF_MONTH)) {
                return entry;
            }
        }
        return new RecordEntry(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), new ArrayList<>());
    }
}
