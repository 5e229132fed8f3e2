// Stand-in for material-calendarview 2.x's DayViewFacade (not served): collects the text spans a decorator
// puts on a day's label.
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

public final class DayViewFacade {
    final List<Object> spans = new ArrayList<>();

    public void addSpan(Object span) {
        spans.add(span);
    }
}
