/*
 * LinearLayout that holds one TimeSelector and forwards a change listener to it.
 */
package timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TimePickerView extends LinearLayout {
    public TimeSelector timeSelector;
    public OnTimeChangeListener timeChangeListener;

    /**
     * Stores the listener and hands it to the selector, re-enabling the selector effect first.
     * With no selector set, only the field changes.
     */
    public final void setTimeChangeListener(OnTimeChangeListener timeChangeListener) {
        Intrinsics.checkNotNullParameter(timeChangeListener, "timeChangeListener");
        this.timeChangeListener = timeChangeListener;
        TimeSelector timeSelector = this.timeSelector;
        if (timeSelector != null) {
            timeSelector.setSelectorEffectEnabled(true);
        }
        TimeSelector timeSelector2 = this.timeSelector;
        if (timeSelector2 != null) {
            timeSelector2.setTimeChangeListener(this.timeChangeListener);
        }
    }

    /**
     * Attributes and style pass straight to LinearLayout; the caller assigns and adds the selector
     * afterwards.
     */
    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
