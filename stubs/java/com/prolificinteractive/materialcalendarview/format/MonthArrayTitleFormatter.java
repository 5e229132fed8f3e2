// Stand-in for material-calendarview 2.x's MonthArrayTitleFormatter (not served): "<month name> <year>" from
// an array of twelve month names.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public final class MonthArrayTitleFormatter implements TitleFormatter {
    private final CharSequence[] monthLabels;

    public MonthArrayTitleFormatter(CharSequence[] monthLabels) {
        this.monthLabels = monthLabels;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return monthLabels[day.getDate().getMonthValue() - 1] + " " + day.getDate().getYear();
    }
}
