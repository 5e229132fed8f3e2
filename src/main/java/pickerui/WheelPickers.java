/*
 * Composes a time-of-day picker from three parts: a remembered DateModel state, a LaunchedEffect
 * keyed on the current date, and a centred row of three LazyColumn wheels for hour, minute and
 * second. Each wheel remembers its own scroll state and pads its values with a blank row at both
 * ends. Once scrolling stops, it hands the centred value to a setter bound to the shared state.
 */
package pickerui;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.gestures.snapping.LazyListSnapLayoutInfoProviderKt;
import androidx.compose.foundation.gestures.snapping.SnapPosition;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.AspectRatioKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import java.util.ArrayList;
import java.util.TimeZone;

import app.scroll.ScrollableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import timepicker.DateFieldSetter;
import timepicker.DateModel;
import timepicker.DateUpdateCoroutine;
import timepicker.TimePickerContentFunction;
import timepicker.WheelItemContent;

/**
 * Wheel pickers of the archive dialog, written against the Compose runtime as its compiler would:
 * hour, minute and second wheels of one day, each showing three rows with the picked one centred.
 */
public final class WheelPickers {
    // Width to height of one wheel row; a wheel is three rows high.
    private static final float ROW_RATIO = 2.2f;

    private WheelPickers() {
    }

    /**
     * The date starts at initialTime; each wheel change stores a new DateModel, and every stored
     * value is reported to onChange in timeZone. enabled snaps the wheels to whole rows.
     */
    public static void dateTimePicker(long initialTime, boolean enabled, TimeZone timeZone, Function1 onChange, Composer composer, int changed) {
        // Opens the restart group that endRestartGroup below closes; the two calls must stay
        // paired.
        composer = composer.startRestartGroup(-1425230710);
        // The DateModel state is created from initialTime only on first composition. Afterwards
        // the remembered state is reused, so a new initialTime does not reset it.
        Object remembered = composer.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = SnapshotStateKt.mutableStateOf(new DateModel(initialTime), SnapshotStateKt.structuralEqualityPolicy());
            composer.updateRememberedValue(remembered);
        }
        MutableState state = (MutableState) remembered;
        DateModel date = (DateModel) state.getValue();
        // Keyed on date under structural equality, the effect restarts its coroutine when a
        // different DateModel is stored, but not when an equal one is stored.
        EffectsKt.LaunchedEffect(date, new DateUpdateCoroutine(timeZone, onChange, state, null), composer, 0);
        Function3<RowScope, Composer, Integer, Unit> wheels = (row, rowComposer, rowChanged) -> {
            // Hours range over 0..23, and minutes and seconds over 0..59; each wheel starts from
            // the matching field of date.
            wheel(row, range(24), date.hour, new DateFieldSetter(range(24), state, 0), 0, enabled, rowComposer);
            wheel(row, range(60), date.minute, new DateFieldSetter(range(60), state, 1), 1, enabled, rowComposer);
            wheel(row, range(60), date.second, new DateFieldSetter(range(60), state, 2), 2, enabled, rowComposer);
            return Unit.INSTANCE;
        };
        RowKt.Row(SizeKt.fillMaxWidth(Modifier.Companion, 1f), Arrangement.INSTANCE.getCenter(),
                Alignment.Companion.getCenterVertically(), wheels, composer, 0, 0);
        // A non-null scope is given a function built from the same arguments, so Compose can
        // recompose this picker on its own.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new TimePickerContentFunction(initialTime, enabled, timeZone, onChange, changed));
        }
    }

    /**
     * Returns 0..count-1 in order; a count of 24 gives 0 to 23.
     */
    private static ArrayList<Integer> range(int count) {
        ArrayList<Integer> values = new ArrayList<>();
        for (int i = 0; i < count; i++) values.add(i);
        return values;
    }

    /** One wheel: a blank row above the first value and below the last, so each value can centre. */
    private static void wheel(RowScope row, ArrayList<Integer> values, int selected, Function1 onSelect, int kind, boolean snap, Composer composer) {
        // The scroll state is built once per wheel from selected; later selected values do not
        // move it.
        Object remembered = composer.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = new ScrollableState(selected, 0);
            composer.updateRememberedValue(remembered);
        }
        LazyListState list = ((ScrollableState) remembered).getDimensions();
        // Both values are read during composition, so the wheel recomposes as scrolling starts or
        // stops or the first visible row changes.
        boolean scrolling = list.isScrollInProgress();
        int first = list.getFirstVisibleItemIndex();
        FlingBehavior snapFling = LazyListSnapLayoutInfoProviderKt.rememberSnapFlingBehavior(list, SnapPosition.Center.INSTANCE, composer, 0, 0);
        Function4 content = new WheelItemContent(kind, values);
        Function1<LazyListScope, Unit> items = scope -> {
            // The column has values.size()+2 rows: the first and last are blank, and row i between
            // them shows values[i-1]. For example, 60 minutes give 62 rows.
            scope.items(values.size() + 2, null, index -> null, (Function4<LazyItemScope, Integer, Composer, Integer, Unit>) (itemScope, index, itemComposer, itemChanged) -> {
                if (index == 0 || index == values.size() + 1) text("", SizeKt.fillMaxWidth(Modifier.Companion, 1f), 0, 20f, itemComposer);
                else content.invoke(itemScope, index - 1, itemComposer, itemChanged);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        };
        // Equal weight splits the width among the three wheels. Each wheel's height is its width
        // divided by ROW_RATIO/3, which makes it three text rows of ratio ROW_RATIO.
        Modifier modifier = AspectRatioKt.aspectRatio(row.weight(Modifier.Companion, 1f, true), ROW_RATIO / 3, false);
        // Defaults (bit per parameter): content padding, reverse layout, arrangement, alignment,
        // and the fling behaviour when not snapping.
        LazyDslKt.LazyColumn(modifier, list, null, false, null, null, snap ? snapFling : null, true, items, composer, 0,
                snap ? 0x3C : 0x7C);
        EffectsKt.SideEffect(() -> {
            // With three rows visible and first visible row k, the middle row k+1 shows values[k],
            // so first is the centred value; rows 14 to 16 centre minute 14. The value is reported
            // only after scrolling stops and only if it differs from selected, and first < size
            // keeps it in range.
            if (!scrolling && first != selected && first < values.size()) onSelect.invoke(first);
            return Unit.INSTANCE;
        }, composer, 0);
    }

    /** One centred wheel row of text, sizeSp high, in the ARGB color. */
    public static void text(String text, Modifier modifier, int color, float sizeSp, Composer composer) {
        // AndroidView calls the factory once per view and update on each recomposition. Text,
        // color and size therefore follow the arguments, while gravity and the bold face are set
        // only once.
        Function1<android.content.Context, TextView> factory = context -> {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTypeface(Typeface.DEFAULT_BOLD);
            return view;
        };
        Function1<TextView, Unit> update = view -> {
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(sizeSp);
            return Unit.INSTANCE;
        };
        AndroidView_androidKt.AndroidView(factory, AspectRatioKt.aspectRatio(modifier, ROW_RATIO, false), update, composer, 0, 0);
    }
}
