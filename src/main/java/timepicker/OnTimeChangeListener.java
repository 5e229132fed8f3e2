package timepicker;

/**
 * Told each time the picked date and time change.
 */
public interface OnTimeChangeListener {
    void onTimeChanged(DateModel date);
}
