/*
 * Holds a moment both as milliseconds and as calendar fields read in the shared zone
 * DateTimeUtils.timeZone. Both constructors end in updateFromTimestamp, so the six fields come
 * from the timestamp and not straight from the arguments. Month follows Calendar and is
 * zero-based.
 */
package timepicker;

import java.util.Calendar;

import datetime.DateTimeUtils;

public final class DateModel {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public long timestamp;

    /**
     * The fields are first turned into a timestamp and then read back. The values a caller gets
     * depend on that conversion and on the shared zone in force at call time.
     */
    public DateModel(int year, int month, int day, int hour, int minute, int second) {
        this.timestamp = DateTimeUtils.toTimestamp(year, month, day, hour, minute, second);
        updateFromTimestamp(this.timestamp);
    }

    /**
     * Overwrites the timestamp and all six fields. Example: with the shared zone at UTC, 0 gives
     * year 1970, month 0, day 1, 00:00:00.
     */
    public final void updateFromTimestamp(long millis) {
        this.timestamp = millis;
        Calendar calendar = Calendar.getInstance(DateTimeUtils.timeZone);
        calendar.setTimeInMillis(millis);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar calendar2 = Calendar.getInstance(DateTimeUtils.timeZone);
        calendar2.setTimeInMillis(millis);
        this.month = calendar2.get(Calendar.MONTH);
        Calendar calendar3 = Calendar.getInstance(DateTimeUtils.timeZone);
        calendar3.setTimeInMillis(millis);
        this.year = calendar3.get(Calendar.YEAR);
        Calendar calendar4 = Calendar.getInstance(DateTimeUtils.timeZone);
        calendar4.setTimeInMillis(millis);
        this.hour = calendar4.get(Calendar.HOUR_OF_DAY);
        Calendar calendar5 = Calendar.getInstance(DateTimeUtils.timeZone);
        calendar5.setTimeInMillis(millis);
        this.minute = calendar5.get(Calendar.MINUTE);
        Calendar calendar6 = Calendar.getInstance(DateTimeUtils.timeZone);
        calendar6.setTimeInMillis(millis);
        this.second = calendar6.get(Calendar.SECOND);
    }

    @Override
    public final String toString() {
        int year = this.year;
        int month = this.month;
        int day = this.day;
        int hour = this.hour;
        int minute = this.minute;
        int second = this.second;
        long timestamp = this.timestamp;
        return new StringBuilder("DateModel{year=").append(year).append(", month=").append(month).append(", day=")
                .append(day).append(", hour=").append(hour).append(", minute=").append(minute).append(", second=").append(second)
                .append(", timestamp=").append(timestamp).append("}").toString();
    }

    /**
     * Keeps millis exactly, unlike the field constructor, and reads the fields in whatever shared
     * zone is set when it runs.
     */
    public DateModel(long millis) {
        updateFromTimestamp(millis);
    }
}
