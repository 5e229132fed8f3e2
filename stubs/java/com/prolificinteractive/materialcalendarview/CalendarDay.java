// Stand-in for material-calendarview 2.x's CalendarDay (not served; 1.4.3 needs the old support library):
// one date (month 1-12), held as a java.time LocalDate.
package com.prolificinteractive.materialcalendarview;

import java.time.LocalDate;

public final class CalendarDay {
    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay from(LocalDate date) {
        return date == null ? null : new CalendarDay(date);
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(LocalDate.of(year, month, day));
    }

    public static CalendarDay today() {
        return new CalendarDay(LocalDate.now());
    }

    public LocalDate getDate() {
        return date;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CalendarDay && date.equals(((CalendarDay) other).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    /**
     * Month and day come out zero-padded through LocalDate here, while the library prints them
     * unpadded.
     */
    @Override
    public String toString() {
        return "CalendarDay{" + date + "}";
    }
}
