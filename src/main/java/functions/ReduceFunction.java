/*
 * Concatenates two lists into a new ArrayList, with the first list's elements followed by the
 * second's.
 */
package functions;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.BiFunction;

/**
 * Reduce step. Kind 27: joins two alert lists into one.
 */
public final class ReduceFunction implements BiFunction<Object, Object, Object> {
    public final int kind;

    public ReduceFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object first, Object second) {
        // Copying first leaves both inputs unchanged; an argument that is not a List throws
        // ClassCastException.
        List<Object> joined = new ArrayList<>((List<?>) first);
        joined.addAll((List<?>) second);
        return joined;
    }
}
