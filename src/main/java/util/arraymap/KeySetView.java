/*
 * A live set view over an ArrayBackedMap's keys. Lookups, size and removals go straight to the
 * map, and removing a key removes its whole entry; adding is rejected, since a key would have no
 * value. Iteration uses ArrayMapIterator in key mode, and equality and hashing follow the set
 * rules over the keys.
 */
package util.arraymap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySetView<T> implements Set<T> {
    public final ArrayBackedMap map;

    public KeySetView(ArrayBackedMap arrayMap) {
        this.map = arrayMap;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean addAll(Collection<? extends T> elements) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set, java.util.Collection
    public final void clear() {
        // Clears the whole map, values included.
        this.map.clear();
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean containsAll(Collection<? extends Object> collection) {
        return this.map.containsAllKeys(collection);
    }

    public final boolean equals(Object obj) {
        ArrayBackedMap arrayMap = this.map;
        // Equal to any Set of the same size that holds every key.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set set = (Set) obj;
        try {
            return arrayMap.size == set.size() && arrayMap.containsAllKeys(set);
        } catch (NullPointerException | ClassCastException unused) {
            return false;
        }
    }

    public final int hashCode() {
        int hash = 0;
        ArrayMapBase arrayMap = this.map;
        // Sum of the key hashes, with null as 0, so key order does not matter: hashes 3 and 5 give
        // 8 either way.
        for (int index = arrayMap.size - 1; index >= 0; index--) {
            Object key = arrayMap.keyAt(index);
            hash += key == null ? 0 : key.hashCode();
        }
        return hash;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.Set, java.util.Collection, java.lang.Iterable
    public final Iterator<T> iterator() {
        return new ArrayMapIterator(this.map, 0);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean remove(Object obj) {
        ArrayMapBase arrayMap = this.map;
        int index = arrayMap.indexOfKey(obj);
        // A negative index means the key is absent, so nothing changes.
        if (index < 0) {
            return false;
        }
        arrayMap.removeAt(index);
        return true;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean removeAll(Collection<? extends Object> collection) {
        return this.map.removeAllKeys(collection);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean retainAll(Collection<? extends Object> collection) {
        return this.map.retainAllKeys(collection);
    }

    @Override // java.util.Set, java.util.Collection
    public final int size() {
        return this.map.size;
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray() {
        ArrayMapBase arrayMap = this.map;
        Object[] array = new Object[arrayMap.size];
        for (int i = 0; i < array.length; i++) {
            array[i] = arrayMap.keyAt(i);
        }
        return array;
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray(Object[] array) {
        ArrayMapBase arrayMap = this.map;
        int size = arrayMap.size;
        // An array that is too small is replaced by a new one of the same component type, sized
        // exactly to the key count.
        if (array.length < size) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            array[i] = arrayMap.keyAt(i);
        }
        // A larger array gets null right after the last key and later slots stay as they were: 2
        // keys in a length-4 array fill slots 0 and 1 and null slot 2.
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }
}
