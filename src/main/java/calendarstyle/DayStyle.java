package calendarstyle;

import android.graphics.drawable.Drawable;

/**
 * Label colours and background of a calendar cell in one state.
 */
public final class DayStyle {
    public int topTextColor;
    public int dayTextColor;
    public int bottomTextColor;
    public Drawable background;
}
