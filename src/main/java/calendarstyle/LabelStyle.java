package calendarstyle;

/**
 * Formats (android.text.format.DateFormat patterns) and sizes (sp) of a calendar cell's labels.
 */
public final class LabelStyle {
    public Integer indicatorColor;
    public CharSequence dayFormat;
    public CharSequence topFormat;
    public CharSequence bottomFormat;
    public float dayTextSize;
    public float topTextSize;
    public float bottomTextSize;
    public boolean showTopLabel;
    public boolean showBottomLabel;
}
