/*
 * Turns a wheel index into a new hour, minute or second on a shared date state. Each call looks
 * the index up in the list of wheel values, copies the current DateModel with that one field
 * replaced, and stores the copy back, so readers of the state get a new object instead of a
 * mutated one.
 */
package timepicker;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DateFieldSetter implements Function1 {
    // 0 sets the hour, 1 the minute, anything else the second
    public final int kind;
    /**
     * Wheel values in display order; the index passed to invoke must lie inside this list, or
     * ArrayList.get throws.
     */
    public final ArrayList values;
    public final MutableState state;

    public DateFieldSetter(ArrayList values, MutableState state, int kind) {
        this.kind = kind;
        this.values = values;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // Example: with values 0..59 and kind 1, index 5 gives minute 5 and keeps the other five
        // fields.
        int index = ((Number) obj).intValue();
        switch (this.kind) {
            case 0:
                MutableState hourState = this.state;
                DateModel dateModel = (DateModel) hourState.getValue();
                int hour = ((Number) this.values.get(index)).intValue();
                Intrinsics.checkNotNullParameter(dateModel, "<this>");
                // A new instance is built instead of setting one field, because the constructor
                // recomputes the timestamp from all six fields and so keeps it in step.
                hourState.setValue(new DateModel(dateModel.year, dateModel.month, dateModel.day, hour, dateModel.minute, dateModel.second));
                return Unit.INSTANCE;
            case 1:
                MutableState minuteState = this.state;
                DateModel dateModel2 = (DateModel) minuteState.getValue();
                int minute = ((Number) this.values.get(index)).intValue();
                Intrinsics.checkNotNullParameter(dateModel2, "<this>");
                minuteState.setValue(new DateModel(dateModel2.year, dateModel2.month, dateModel2.day, dateModel2.hour, minute, dateModel2.second));
                return Unit.INSTANCE;
            default:
                MutableState secondState = this.state;
                DateModel dateModel3 = (DateModel) secondState.getValue();
                int second = ((Number) this.values.get(index)).intValue();
                Intrinsics.checkNotNullParameter(dateModel3, "<this>");
                secondState.setValue(new DateModel(dateModel3.year, dateModel3.month, dateModel3.day, dateModel3.hour, dateModel3.minute, second));
                return Unit.INSTANCE;
        }
    }
}
