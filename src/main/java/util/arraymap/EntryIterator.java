/*
 * Iterates a map's entries while acting as the entry itself: next moves a cursor and returns this
 * object, and the Map.Entry methods read or write the map at that cursor. An entry therefore stays
 * valid only until the next call to next or remove, and the entry methods throw when there is no
 * current element.
 */
package util.arraymap;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

public final class EntryIterator implements Iterator, Map.Entry {
    public int index;
    public boolean hasCurrent;
    public final ArrayBackedMap map;
    public int lastIndex;

    public EntryIterator(ArrayBackedMap arrayMap) {
        this.map = arrayMap;
        // The index starts one before the first entry and the last valid index is size - 1. With 2
        // entries, next moves from -1 to 0 and from 0 to 1, after which hasNext is false.
        this.lastIndex = arrayMap.size - 1;
        this.index = -1;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        // Equal to any Map.Entry with an equal key and an equal value, comparing nulls without
        // failing.
        if (!this.hasCurrent) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        return Intrinsics.areEqual(entry.getKey(), this.map.keyAt(this.index)) && Intrinsics.areEqual(entry.getValue(), this.map.valueAt(this.index));
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        if (!this.hasCurrent) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return this.map.keyAt(this.index);
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (!this.hasCurrent) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return this.map.valueAt(this.index);
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.lastIndex;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        if (!this.hasCurrent) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        ArrayMapBase baseMap = this.map;
        Object key = baseMap.keyAt(this.index);
        Object value = baseMap.valueAt(this.index);
        // Key hash XOR value hash, with null counted as 0, so equal entries hash alike.
        return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.index++;
        this.hasCurrent = true;
        return this;
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (!this.hasCurrent) {
            throw new IllegalStateException();
        }
        // After removing, index steps back so the entry that slid into this slot is returned next,
        // and lastIndex drops with the smaller map.
        this.map.removeAt(this.index);
        this.index--;
        this.lastIndex--;
        this.hasCurrent = false;
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object value) {
        if (!this.hasCurrent) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        // Writes straight into the map at the current entry.
        return this.map.setValueAt(this.index, value);
    }

    @Override // java.util.Map.Entry
    public final String toString() {
        // Key a with value 1 prints as a=1; with no current entry it throws, as getKey does.
        return getKey() + "=" + getValue();
    }
}
