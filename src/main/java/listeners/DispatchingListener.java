package listeners;

import timepicker.DateModel;
import timepicker.OnTimeChangeListener;
import timepicker.TimePickerDialogFragment;

/**
 * Time-change listener of the archive picker dialog (kind 13): keeps the picked date in the
 * dialog fragment held as target.
 */
public final class DispatchingListener implements OnTimeChangeListener {
    public final int kind;
    public final Object target;

    public DispatchingListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTimeChanged(DateModel date) {
        ((TimePickerDialogFragment) target).selectedDate = date;
    }
}
