/*
 * Restart callback for a composable. When the composer calls it again, it re-runs
 * WheelPickers.dateTimePicker with the start time, enabled flag, zone and change callback it
 * captured.
 */
package timepicker;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import pickerui.WheelPickers;

public final class TimePickerContentFunction implements Function2 {
    public final long initialTime;
    public final boolean enabled;
    public final TimeZone timeZone;
    public final Function1 onChange;
    public final int changedFlags;

    public TimePickerContentFunction(long initialTime, boolean enabled, TimeZone timeZone, Function1 onChange, int changedFlags) {
        this.initialTime = initialTime;
        this.enabled = enabled;
        this.timeZone = timeZone;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The low bit is set on the captured flags before updateChangedFlags adjusts them for the
        // call.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        WheelPickers.dateTimePicker(this.initialTime, this.enabled, this.timeZone, this.onChange, composer, changed);
        return Unit.INSTANCE;
    }
}
