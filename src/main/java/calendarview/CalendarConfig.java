package calendarview;

import android.view.View;

import calendarstyle.DayStyle;
import calendarstyle.LabelStyle;

/**
 * Settings of a horizontal calendar strip: its view, how many cells fill the screen width, the
 * label formats and the styles of selected and other cells.
 */
public final class CalendarConfig {
    public View calendarView;
    public int visibleItemCount;
    public LabelStyle labelStyle;
    public DayStyle selectedStyle;
    public DayStyle defaultStyle;
}
