/*
 * Coroutine body that reads the DateModel held in a state, rebuilds its instant in a given time
 * zone and hands a new DateModel to a callback. create copies the captured zone, callback and
 * state with a new continuation. invoke builds that copy, runs its body at once with Unit and
 * returns Unit.
 */
package timepicker;

import androidx.compose.runtime.MutableState;

import java.util.Calendar;
import java.util.TimeZone;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class DateUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TimeZone timeZone;
    public final Function1 onChange;
    public final MutableState state;

    public DateUpdateCoroutine(TimeZone timeZone, Function1 onChange, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.timeZone = timeZone;
        this.onChange = onChange;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DateUpdateCoroutine(this.timeZone, this.onChange, this.state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure, before any state is read.
        ResultKt.throwOnFailure(obj);
        DateModel dateModel = (DateModel) this.state.getValue();
        Intrinsics.checkNotNullParameter(dateModel, "data");
        TimeZone tZ = this.timeZone;
        Intrinsics.checkNotNullParameter(tZ, "tZ");
        // The calendar starts at the current instant; every field down to the millisecond is set.
        Calendar calendar = Calendar.getInstance(tZ);
        // MONTH is zero-based.
        calendar.set(Calendar.YEAR, dateModel.year);
        calendar.set(Calendar.MONTH, dateModel.month);
        calendar.set(Calendar.DAY_OF_MONTH, dateModel.day);
        calendar.set(Calendar.HOUR_OF_DAY, dateModel.hour);
        calendar.set(Calendar.MINUTE, dateModel.minute);
        calendar.set(Calendar.SECOND, dateModel.second);
        // Without this, the milliseconds of the current instant would leak into the timestamp, and
        // the same fields would give different results.
        calendar.set(Calendar.MILLISECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        // The new model reads its fields back in DateTimeUtils.timeZone, not tZ, so they match the
        // state's fields only when the two zones agree. Example: state hour 10 with tZ at UTC+3
        // and the shared zone at UTC gives hour 7.
        DateModel dateModel2 = new DateModel(timeInMillis);
        this.onChange.invoke(dateModel2);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DateUpdateCoroutine coroutine = (DateUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
