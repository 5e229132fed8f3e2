/*
 * A map whose entries live in the arrays of ArrayMapBase: a hash array plus one object array with
 * two slots per entry. The key, value and entry views are created on first request, cached, and
 * write through to this map, so a removal through any view changes the map itself. The bulk
 * operations work key by key through the base class's lookup and removal.
 */
package util.arraymap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;

public final class ArrayBackedMap extends ArrayMapBase implements Map {
    public EntrySetView entrySetView;
    public KeySetView keySetView;
    public ValuesView valuesView;

    public ArrayBackedMap(int i) {
        super(i);
    }

    /**
     * Copies another map: while this map is still empty its arrays are copied wholesale, otherwise
     * each entry is put one at a time.
     */
    public ArrayBackedMap(ArrayMapBase source) {
        super(0);
        int count = source.size;
        // Room is reserved up front so the copy does not grow midway.
        allocate(this.size + count);
        if (this.size == 0) {
            // empty map: copy the backing arrays directly
            if (count > 0) {
                ArraysKt.copyInto(source.hashes, this.hashes, 0, 0, count);
                // Keys and values share one array with two slots per entry, so 3 entries copy 6
                // slots.
                ArraysKt.copyInto(source.array, this.array, 0, 0, count << 1);
                this.size = count;
                return;
            }
            return;
        }
        for (int index = 0; index < count; index++) {
            put(source.keyAt(index), source.valueAt(index));
        }
    }

    /**
     * Stops at the first missing key; an empty collection yields true.
     */
    public final boolean containsAllKeys(Collection<? extends Object> collection) {
        Iterator<? extends Object> it = collection.iterator();
        while (it.hasNext()) {
            if (!super.containsKey(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Map
    public final Set entrySet() {
        EntrySetView entrySet = this.entrySetView;
        if (entrySet == null) {
            entrySet = new EntrySetView(this, 1);
            this.entrySetView = entrySet;
        }
        return entrySet;
    }

    @Override // java.util.Map
    public final Set keySet() {
        KeySetView keySet = this.keySetView;
        if (keySet == null) {
            keySet = new KeySetView(this);
            this.keySetView = keySet;
        }
        return keySet;
    }

    public final boolean removeAllKeys(Collection<? extends Object> collection) {
        int oldSize = this.size;
        Iterator<? extends Object> it = collection.iterator();
        while (it.hasNext()) {
            super.remove(it.next());
        }
        // True only when at least one listed key was present and removed.
        return oldSize != this.size;
    }

    public final boolean retainAllKeys(Collection<? extends Object> collection) {
        int oldSize = this.size;
        // Walks from the end so that removeAt shifting later entries never skips one still to be
        // checked.
        for (int index = oldSize - 1; index >= 0; index--) {
            if (!collection.contains(keyAt(index))) {
                removeAt(index);
            }
        }
        return oldSize != this.size;
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        int oldSize = this.size;
        // Space for both sizes is reserved at once; duplicate keys just overwrite, so the reserve
        // can exceed the final size.
        allocate(map.size() + oldSize);
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override // java.util.Map
    public final Collection values() {
        ValuesView valuesView = this.valuesView;
        if (valuesView == null) {
            valuesView = new ValuesView(this);
            this.valuesView = valuesView;
        }
        return valuesView;
    }
}
