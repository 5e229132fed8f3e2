package calendarselection;

import java.util.Calendar;

import calendarstyle.DayStyle;

/**
 * Decides which dates of a calendar strip cannot be chosen and how they look.
 */
public interface DateSelector {
    boolean isDateDisabled(Calendar date);

    DayStyle getDisabledStyle();
}
