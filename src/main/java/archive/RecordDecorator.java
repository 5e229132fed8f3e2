/*
 * MaterialCalendarView decorator. The given day list is copied into a HashSet, the calendar asks
 * shouldDecorate for each day, and each day found in the set gets bold text in the neonBlueSolid
 * colour.
 */
package archive;

import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashSet;
import java.util.List;

import androidx.core.content.ContextCompat;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

/**
 * Marks the calendar days that have archive records: bold, in the accent colour.
 */
public final class RecordDecorator implements DayViewDecorator {
    public final HashSet<CalendarDay> days;

    public RecordDecorator(List<CalendarDay> days) {
        // The set gives constant-time lookups and drops duplicate days; later changes to the
        // passed list are not seen.
        this.days = new HashSet<>(days);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(SYTATORApplication.instance, R.color.neonBlueSolid)));
    }
}
