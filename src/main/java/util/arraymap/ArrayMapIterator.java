/*
 * One iterator for the array-backed collections: kind 0 walks a map's keys, kind 1 its values and
 * any other kind a set's elements, all by plain index. remove deletes the element last returned
 * and moves the bounds to match, so removing during iteration neither skips nor repeats an
 * element.
 */
package util.arraymap;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMutableIterator;

public final class ArrayMapIterator implements Iterator, KMutableIterator {
    public int index;
    public boolean hasCurrent;
    /**
     * End bound fixed at the size when the iterator is made; only this iterator's remove lowers
     * it.
     */
    public int lastIndex;
    public Object target;
    public int kind;

    public ArrayMapIterator(ArrayBackedMap map, int kind) {
        this(map.size);
        this.kind = kind;
        this.target = map;
    }

    public ArrayMapIterator(ArrayBackedSet set) {
        this(set.size);
        this.kind = 2;
        this.target = set;
    }

    public ArrayMapIterator(int size) {
        this.lastIndex = size;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.lastIndex;
    }

    @Override // java.util.Iterator
    public final Object next() {
        Object t;
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.index;
        // kind 0 iterates keys, 1 values, anything else the set's elements
        switch (this.kind) {
            case 0:
                t = ((ArrayBackedMap) this.target).keyAt(i);
                break;
            case 1:
                t = ((ArrayBackedMap) this.target).valueAt(i);
                break;
            default:
                t = ((ArrayBackedSet) this.target).array[i];
                break;
        }
        this.index++;
        this.hasCurrent = true;
        return t;
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (!this.hasCurrent) {
            throw new IllegalStateException("Call next() before removing an element.");
        }
        // Steps back to the element just returned; after removal the next element slides into that
        // slot. Example: over [a, b, c], after next returns b and then remove, index is 1 and c
        // now sits at 1.
        this.index--;
        // Whether keys or values are being walked, the whole map entry is removed.
        switch (this.kind) {
            case 0:
                ((ArrayBackedMap) this.target).removeAt(this.index);
                break;
            case 1:
                ((ArrayBackedMap) this.target).removeAt(this.index);
                break;
            default:
                ((ArrayBackedSet) this.target).removeAt(this.index);
                break;
        }
        // The collection is one shorter now, and hasCurrent is reset so a second remove without
        // next throws.
        this.lastIndex--;
        this.hasCurrent = false;
    }
}
