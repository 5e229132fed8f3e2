package app.cameras.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * One day with recordings of a camera: the date (month 1-based) and the hours that hold records.
 */
public final class RecordEntry {
    public final int year;
    public final int month;
    public final int day;
    public final List<Integer> hours;

    public RecordEntry(int year, int month, int day, List<Integer> hours) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hours = hours;
    }

    public RecordEntry() {
        this(0, 0, 0, new ArrayList<>());
    }
}
