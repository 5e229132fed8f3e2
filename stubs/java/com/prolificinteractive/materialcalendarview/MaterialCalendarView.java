// Stand-in for material-calendarview 2.x's MaterialCalendarView (not served; 1.4.3 needs the old support
// library): a month title and a grid of the month's days, with decorators, selected days and a min/max range
// (days outside it are dimmed). Only the members the app calls.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MaterialCalendarView extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout grid;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final Set<CalendarDay> selected = new HashSet<>();
    /**
     * The default title is the month constant's capitalised English name, such as JANUARY 2024,
     * where the library's default formats a localised month name.
     */
    private TitleFormatter titleFormatter = day -> day.getDate().getMonth() + " " + day.getDate().getYear();
    private CalendarDay currentMonth = CalendarDay.today();
    private CalendarDay minimumDate;
    private CalendarDay maximumDate;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setFocusable(true);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void setDateSelected(CalendarDay day, boolean select) {
        if (day == null) return;
        if (select) selected.add(day); else selected.remove(day);
        render();
    }

    public void clearSelection() {
        selected.clear();
        render();
    }

    public void setCurrentDate(CalendarDay day) {
        if (day == null) return;
        currentMonth = day;
        render();
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        render();
    }

    public State state() {
        return new State();
    }

    /**
     * Draws one fixed month with no arrows, paging or tap handling, so a user cannot change month
     * or pick a day here as the library allows, and a selected day shows only as a gray
     * background.
     */
    private void render() {
        titleView.setText(titleFormatter.format(currentMonth));
        grid.removeAllViews();
        LocalDate first = currentMonth.getDate().withDayOfMonth(1);
        // Weeks always start on Monday here, while the library takes the first day of the week
        // from its state.
        int offset = first.getDayOfWeek().getValue() - 1;
        int length = first.lengthOfMonth();
        LinearLayout row = null;
        for (int cell = 0; cell < offset + length; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.WHITE);
            if (cell >= offset) {
                CalendarDay day = CalendarDay.from(first.plusDays(cell - offset));
                SpannableString text = new SpannableString(String.valueOf(cell - offset + 1));
                for (DayViewDecorator decorator : decorators) {
                    if (decorator.shouldDecorate(day)) {
                        DayViewFacade facade = new DayViewFacade();
                        decorator.decorate(facade);
                        for (Object span : facade.spans) {
                            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                label.setText(text);
                if (selected.contains(day)) label.setBackgroundColor(Color.GRAY);
                boolean outside = (minimumDate != null && day.getDate().isBefore(minimumDate.getDate()))
                        || (maximumDate != null && day.getDate().isAfter(maximumDate.getDate()));
                label.setAlpha(outside ? 0.3f : 1f);
            }
            row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        while (row != null && row.getChildCount() < 7) {
            row.addView(new TextView(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public final class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public final class StateBuilder {
        private CalendarDay minimum = minimumDate;
        private CalendarDay maximum = maximumDate;

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimum = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maximum = day;
            return this;
        }

        public void commit() {
            minimumDate = minimum;
            maximumDate = maximum;
            render();
        }
    }
}
