package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import prefs.PreferenceStore;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The camera's time zone as chosen in its settings ("timeZoneId_" + devcode), else the device's.
     */
    public static TimeZone getTimeZone(String devcode) {
        String id = PreferenceStore.getInstance().preferences.getString("timeZoneId_" + devcode, null);
        return id == null ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
    }

    public static boolean isToday(long epochSeconds, String devcode) {
        Calendar day = Calendar.getInstance(getTimeZone(devcode));
        day.setTimeInMillis(epochSeconds * 1000L);
        Calendar now = Calendar.getInstance(getTimeZone(devcode));
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Where to seek for an alert: its start, or the midnight of its end's day when it began the day
     * before.
     */
    public static long resolveSeekTime(long startMs, long endMs, TimeZone timeZone) {
        Calendar day = Calendar.getInstance(timeZone);
        day.setTimeInMillis(endMs);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return Math.max(startMs, day.getTimeInMillis());
    }

    /** Zones offered first in the time-zone list for all cameras. */
    public static final List<String> preferredZoneIds = Arrays.asList("Europe/Kaliningrad", "Europe/Moscow", "Europe/Samara",
            "Asia/Yekaterinburg", "Asia/Omsk", "Asia/Krasnoyarsk", "Asia/Irkutsk", "Asia/Yakutsk", "Asia/Vladivostok",
            "Asia/Magadan", "Asia/Kamchatka");

    public static TimeZone getLocalTimeZone() {
        return TimeZone.getDefault();
    }

    /** Midnight (ms) that starts the day holding timeMs in the zone. */
    public static long getDayStart(long timeMs, TimeZone timeZone) {
        Calendar day = Calendar.getInstance(timeZone);
        day.setTimeInMillis(timeMs);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** Last millisecond of the day holding timeMs in the zone. */
    public static long getDayEnd(long timeMs, TimeZone timeZone) {
        Calendar day = Calendar.getInstance(timeZone);
        day.setTimeInMillis(getDayStart(timeMs, timeZone));
        day.add(Calendar.DAY_OF_MONTH, 1);
        return day.getTimeInMillis() - 1L;
    }
}
