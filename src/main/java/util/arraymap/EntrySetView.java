package util.arraymap;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * A live view of an ArrayBackedMap; kind 1 (the only kind built) is the map's entry set. Entries
 * come from an EntryIterator, which hands out itself as the current entry, and removing through
 * the iterator removes from the map.
 */
public final class EntrySetView extends AbstractSet {
    public final ArrayBackedMap map;
    public final int kind;

    public EntrySetView(ArrayBackedMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this.map);
    }

    @Override
    public final int size() {
        return this.map.size;
    }
}
