package util.arraymap;

/**
 * Set kept in one array: element i at array[i], the first size slots in use.
 */
public class ArrayBackedSet {
    public Object[] array;
    public int size;

    public ArrayBackedSet(int capacity) {
        this.array = new Object[capacity];
        this.size = 0;
    }

    /**
     * Removes the element at index and returns it; later elements move down one slot.
     */
    public Object removeAt(int index) {
        Object old = this.array[index];
        int nsize = this.size - 1;
        if (index < nsize) {
            System.arraycopy(this.array, index + 1, this.array, index, nsize - index);
        }
        this.array[nsize] = null;
        this.size = nsize;
        return old;
    }
}
