/*
 * One Function1 class that carries three bodies, picked by kind. For 0 it records a chosen
 * DateModel on a dialog fragment, for 2 it renders a collection element, and for any other value
 * it renders a map entry as key=value. Self-references print as placeholders, so a collection or
 * map that holds itself does not recurse forever while printing.
 */
package timepicker;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.collections.AbstractMap;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import listeners.DispatchingListener;

public final class DelegatingFunction implements Function1 {
    // selects which of the bundled function bodies runs
    public final int kind;
    public final Object target;

    public DelegatingFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                DateModel startData = (DateModel) obj;
                Intrinsics.checkNotNullParameter(startData, "startData");
                // The listener must be a DispatchingListener whose target is the dialog fragment;
                // any other shape fails the casts with ClassCastException.
                OnTimeChangeListener timeChangeListener = ((TimeSelector) this.target).timeChangeListener;
                if (timeChangeListener != null) {
                    ((TimePickerDialogFragment) ((DispatchingListener) timeChangeListener).target).selectedDate = startData;
                }
                return Unit.INSTANCE;
            case 2:
                if (obj == ((AbstractCollection) this.target)) {
                    return "(this Collection)";
                }
                return String.valueOf(obj);
            default:
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                AbstractMap map = (AbstractMap) this.target;
                // Fails at once with NullPointerException when the target is null.
                map.getClass();
                StringBuilder sb = new StringBuilder();
                Object key = entry.getKey();
                StringBuilder append = sb.append(key == map ? "(this Map)": String.valueOf(key)).append('=');
                Object value = entry.getValue();
                return append.append(value == map ? "(this Map)" : String.valueOf(value)).toString();
        }
    }
}
