/*
 * Keeps key/value pairs in two parallel arrays sorted by key hash, so a lookup is a binary search
 * over the hashes followed by a short linear scan of the run of equal hashes. indexOf and
 * indexOfNull return either the found slot or the bitwise complement of the slot where the key
 * belongs. put uses that complement to shift later pairs right and insert in order, and removeAt
 * shifts them left. Capacity only grows, through allocate, until clear drops back to the shared
 * empty arrays.
 */
package util.arraymap;

import java.util.ConcurrentModificationException;

/**
 * Map kept in two arrays: hashes holds the keys' hash codes in ascending order, and array holds
 * key i at 2i and its value at 2i + 1. Lookups binary-search the hashes, so they cost log(size).
 */
public class ArrayMapBase {
    /**
     * Shared zero-length arrays used for a map built with capacity 0 and after clear, so an empty
     * map allocates nothing; the first put replaces them because their length 0 is never above
     * size.
     */
    private static final int[] EMPTY_INTS = new int[0];
    private static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Sorted ascending over the first size slots, so equal hashes form adjacent runs; slots from
     * size up to the length are spare capacity.
     */
    public int[] hashes;
    public Object[] array;
    public int size;

    public ArrayMapBase(int capacity) {
        if (capacity == 0) {
            this.hashes = EMPTY_INTS;
            this.array = EMPTY_OBJECTS;
        } else {
            this.hashes = new int[capacity];
            // Two object slots per entry, hence the capacity shifted left by one.
            this.array = new Object[capacity << 1];
        }
        this.size = 0;
    }

    /**
     * Grows the backing arrays so they hold at least minimumCapacity entries.
     */
    public void allocate(int minimumCapacity) {
        int osize = this.size;
        // Only grows: a smaller minimumCapacity leaves the arrays untouched, and only the first
        // size entries are copied, so their order is kept.
        if (this.hashes.length < minimumCapacity) {
            int[] ohashes = this.hashes;
            Object[] oarray = this.array;
            this.hashes = new int[minimumCapacity];
            this.array = new Object[minimumCapacity << 1];
            if (osize > 0) {
                System.arraycopy(ohashes, 0, this.hashes, 0, osize);
                System.arraycopy(oarray, 0, this.array, 0, osize << 1);
            }
        }
        if (this.size != osize) {
            throw new ConcurrentModificationException();
        }
    }

    private int indexOf(Object key, int hash) {
        int n = this.size;
        if (n == 0) {
            // ~0 is -1, meaning not found with insertion slot 0.
            return ~0;
        }
        int index = binarySearch(this.hashes, n, hash);
        if (index < 0) {
            return index;
        }
        // The hash matched, but different keys can share a hash, so the key itself must be
        // compared.
        if (key.equals(this.array[index << 1])) {
            return index;
        }
        // Equal hashes sit side by side: look after, then before, the slot the search found.
        int end;
        for (end = index + 1; end < n && this.hashes[end] == hash; end++) {
            if (key.equals(this.array[end << 1])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == hash; i--) {
            if (key.equals(this.array[i << 1])) {
                return i;
            }
        }
        // Not found: the complement of end is where a new key with this hash goes.
        return ~end;
    }

    /**
     * Same search as indexOf for the null key, which is stored under hash 0 and matched by
     * identity instead of equals.
     */
    private int indexOfNull() {
        int n = this.size;
        if (n == 0) {
            return ~0;
        }
        int index = binarySearch(this.hashes, n, 0);
        if (index < 0) {
            return index;
        }
        if (this.array[index << 1] == null) {
            return index;
        }
        int end;
        for (end = index + 1; end < n && this.hashes[end] == 0; end++) {
            if (this.array[end << 1] == null) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == 0; i--) {
            if (this.array[i << 1] == null) {
                return i;
            }
        }
        return ~end;
    }

    /**
     * Searches only the first n hashes. The unsigned shift keeps the midpoint right even when lo +
     * hi overflows int. On a miss it returns ~lo, the insertion slot: for hashes {2, 4} and value
     * 3, lo ends at 1, so the result is ~1 = -2.
     */
    private static int binarySearch(int[] hashes, int n, int value) {
        int lo = 0;
        int hi = n - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = hashes[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    public int indexOfKey(Object key) {
        return key == null ? indexOfNull() : indexOf(key, key.hashCode());
    }

    public int indexOfValue(Object value) {
        // Linear scan of the odd (value) slots; i >> 1 maps slot 2k+1 back to entry k, and a null
        // value matches a stored null.
        int n = this.size * 2;
        Object[] values = this.array;
        for (int i = 1; i < n; i += 2) {
            Object v = values[i];
            if (value == null ? v == null : value.equals(v)) {
                return i >> 1;
            }
        }
        return -1;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        // Returns null both for a missing key and for a key mapped to null; containsKey tells the
        // two apart.
        return index >= 0 ? this.array[(index << 1) + 1] : null;
    }

    /**
     * Index must lie in 0..size-1; it is not checked against size.
     */
    public Object keyAt(int index) {
        return this.array[index << 1];
    }

    public Object valueAt(int index) {
        return this.array[(index << 1) + 1];
    }

    public Object setValueAt(int index, Object value) {
        int i = (index << 1) + 1;
        Object old = this.array[i];
        this.array[i] = value;
        return old;
    }

    public boolean isEmpty() {
        return this.size <= 0;
    }

    public int size() {
        return this.size;
    }

    public Object put(Object key, Object value) {
        int osize = this.size;
        // Null keys are stored under hash 0 so that indexOfNull finds them.
        int hash = key == null ? 0 : key.hashCode();
        int index = key == null ? indexOfNull() : indexOf(key, hash);
        // Existing key: the value is replaced and the old one returned, with size unchanged.
        if (index >= 0) {
            return setValueAt(index, value);
        }
        index = ~index;
        if (osize >= this.hashes.length) {
            // Grows 4 -> 8 -> 12 (by half) once past 8 entries.
            int n = osize >= 8 ? osize + (osize >> 1) : osize >= 4 ? 8 : 4;
            // For example, a full map of 12 asks for 18, and a map with no capacity asks for 4.
            allocate(n);
        }
        if (index < osize) {
            // Opens a gap at index by moving the later hashes and pairs one slot right, which
            // keeps the hashes sorted.
            System.arraycopy(this.hashes, index, this.hashes, index + 1, osize - index);
            System.arraycopy(this.array, index << 1, this.array, (index + 1) << 1, (osize - index) << 1);
        }
        if (osize != this.size || index >= this.hashes.length) {
            throw new ConcurrentModificationException();
        }
        this.hashes[index] = hash;
        this.array[index << 1] = key;
        this.array[(index << 1) + 1] = value;
        this.size++;
        // null tells the caller the key was new.
        return null;
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        // A missing key returns null and leaves the map unchanged.
        return index >= 0 ? removeAt(index) : null;
    }

    /**
     * Removes the entry at index and returns its value; later entries move down one slot.
     */
    public Object removeAt(int index) {
        Object old = this.array[(index << 1) + 1];
        int osize = this.size;
        int nsize = osize - 1;
        if (index < nsize) {
            System.arraycopy(this.hashes, index + 1, this.hashes, index, nsize - index);
            System.arraycopy(this.array, (index + 1) << 1, this.array, index << 1, (nsize - index) << 1);
        }
        // Clears the last pair's slots, now duplicated or vacated, so the arrays hold no stale
        // references; capacity is not reduced.
        this.array[nsize << 1] = null;
        this.array[(nsize << 1) + 1] = null;
        if (osize != this.size) {
            throw new ConcurrentModificationException();
        }
        this.size = nsize;
        return old;
    }

    public void clear() {
        if (this.size > 0) {
            // Drops the capacity too, so the next put reallocates starting from 4.
            this.hashes = EMPTY_INTS;
            this.array = EMPTY_OBJECTS;
            this.size = 0;
        }
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // Presized at 28 chars per entry; the builder grows if more is needed. Output looks like
        // {a=1, b=2}.
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i)).append('=').append(valueAt(i));
        }
        return sb.append('}').toString();
    }
}
