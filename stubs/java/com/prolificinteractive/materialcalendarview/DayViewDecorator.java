// Stand-in for material-calendarview 2.x's DayViewDecorator (not served): decorates the days it accepts.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
