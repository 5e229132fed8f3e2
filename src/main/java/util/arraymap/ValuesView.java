/*
 * A live collection view over an ArrayBackedMap's values. Searches scan the values through
 * indexOfValue, iteration uses ArrayMapIterator in value mode, and any removal deletes the whole
 * entry holding the value, key included. Adding is rejected, since a value cannot be stored
 * without a key.
 */
package util.arraymap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class ValuesView<V> implements Collection<V> {
    public final ArrayBackedMap map;

    public ValuesView(ArrayBackedMap arrayMap) {
        this.map = arrayMap;
    }

    @Override // java.util.Collection
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final boolean addAll(Collection<? extends V> collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final void clear() {
        this.map.clear();
    }

    @Override // java.util.Collection
    public final boolean contains(Object obj) {
        // Values may repeat; any entry holding the value counts as a match.
        return this.map.indexOfValue(obj) >= 0;
    }

    @Override // java.util.Collection
    public final boolean containsAll(Collection<? extends Object> collection) {
        // Stops at the first missing element; an empty collection yields true.
        Iterator<? extends Object> it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Collection
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.Collection, java.lang.Iterable
    public final Iterator<V> iterator() {
        return new ArrayMapIterator(this.map, 1);
    }

    @Override // java.util.Collection
    public final boolean remove(Object obj) {
        ArrayMapBase arrayMap = this.map;
        // Removes just one entry, the one at the index indexOfValue returns, even when several
        // entries hold the value.
        int index = arrayMap.indexOfValue(obj);
        if (index < 0) {
            return false;
        }
        arrayMap.removeAt(index);
        return true;
    }

    @Override // java.util.Collection
    public final boolean removeAll(Collection<? extends Object> collection) {
        ArrayMapBase arrayMap = this.map;
        int size = arrayMap.size;
        boolean changed = false;
        int index = 0;
        // After a removal the next entry slides into the same slot, so index and size both step
        // back to check that slot again. Example: values [a, b, c] with collection {a, b}: a goes,
        // b moves to 0 and goes, c stays, leaving [c].
        while (index < size) {
            if (collection.contains(arrayMap.valueAt(index))) {
                arrayMap.removeAt(index);
                index--;
                size--;
                changed = true;
            }
            index++;
        }
        return changed;
    }

    @Override // java.util.Collection
    public final boolean retainAll(Collection<? extends Object> collection) {
        ArrayMapBase arrayMap = this.map;
        int size = arrayMap.size;
        boolean changed = false;
        int index = 0;
        while (index < size) {
            // Same stepping as removeAll, except that entries whose value is not in the collection
            // are the ones removed.
            if (!collection.contains(arrayMap.valueAt(index))) {
                arrayMap.removeAt(index);
                index--;
                size--;
                changed = true;
            }
            index++;
        }
        return changed;
    }

    @Override // java.util.Collection
    public final int size() {
        return this.map.size;
    }

    @Override // java.util.Collection
    public final Object[] toArray() {
        ArrayMapBase arrayMap = this.map;
        Object[] array = new Object[arrayMap.size];
        for (int i = 0; i < array.length; i++) {
            array[i] = arrayMap.valueAt(i);
        }
        return array;
    }

    @Override // java.util.Collection
    public final Object[] toArray(Object[] array) {
        ArrayMapBase arrayMap = this.map;
        int size = arrayMap.size;
        // An array that is too small is replaced by one of the same component type; a larger one
        // gets null right after the last value.
        if (array.length < size) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            array[i] = arrayMap.valueAt(i);
        }
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }
}
