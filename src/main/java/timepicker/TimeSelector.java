/*
 * Compose-backed view for picking an archive date and time. Content draws
 * WheelPickers.dateTimePicker from startTime in timeZone and passes a DelegatingFunction holding
 * this view. selectorEffectEnabled is Compose state, so setSelectorEffectEnabled makes Compose
 * redraw the wheels with the new flag.
 */
package timepicker;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.platform.AbstractComposeView;

import java.util.TimeZone;

import pickerui.WheelPickers;

/**
 * Compose view with the archive time wheels; each picked time goes to timeChangeListener's dialog
 * through DelegatingFunction kind 0.
 */
public final class TimeSelector extends AbstractComposeView {
    public OnTimeChangeListener timeChangeListener;
    private final long startTime;
    private final TimeZone timeZone;
    /**
     * Starts false. With structural equality, setting the value it already holds triggers no
     * recomposition.
     */
    private final MutableState<Boolean> selectorEffectEnabled =
            SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    public TimeSelector(Context context, long startTime, TimeZone timeZone) {
        // Null attributes and style 0 mean the view is built in code rather than inflated from a
        // layout.
        super(context, null, 0);
        this.startTime = startTime;
        this.timeZone = timeZone;
    }

    public void setSelectorEffectEnabled(boolean enabled) {
        selectorEffectEnabled.setValue(enabled);
    }

    public void setTimeChangeListener(OnTimeChangeListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }

    @Override
    public void Content(Composer composer, int changed) {
        // startTime and timeZone are final, so after construction only the selector flag can
        // change what is drawn.
        WheelPickers.dateTimePicker(startTime, selectorEffectEnabled.getValue(), timeZone, new DelegatingFunction(0, this), composer, 0);
    }
}
