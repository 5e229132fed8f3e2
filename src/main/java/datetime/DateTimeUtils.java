package datetime;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date-time helpers of the archive time picker. timeZone is the zone every DateModel reads its
 * fields in; the picker sets it to the camera's zone.
 */
public final class DateTimeUtils {
    public static TimeZone timeZone = TimeZone.getDefault();

    private DateTimeUtils() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Epoch millis of the given wall time in timeZone; month is zero-based. */
    public static long toTimestamp(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }
}
