package util.arraymap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;

public final class ArrayBackedMap extends ArrayMapBase implements Map {
    public SyncClickListener entrySetView;
    public KeySetView keySetView;
    public ValuesView valuesView;

    public ArrayBackedMap(int i) {
        super(i);
    }

    public ArrayBackedMap(ArrayMapBase source) {
        super(0);
        int i = source.size;
        allocate(this.size + i);
        if (this.size == 0) {
            // empty map: copy the backing arrays directly
            if (i > 0) {
                ArraysKt.copyInto(source.hashes, this.hashes, 0, 0, i);
                ArraysKt.copyInto(source.array, this.array, 0, 0, i << 1);
                this.size = i;
                return;
            }
            return;
        }
        for (int i2 = 0; i2 < i; i2++) {
            put(source.keyAt(i2), source.valueAt(i2));
        }
    }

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
        SyncClickListener entryIteration = this.entrySetView;
        if (entryIteration == null) {
            entryIteration = new SyncClickListener(this, 1);
            this.entrySetView = entryIteration;
        }
        return entryIteration;
    }

    @Override // java.util.Map
    public final Set keySet() {
        KeySetView keySetVar = this.keySetView;
        if (keySetVar == null) {
            keySetVar = new KeySetView(this);
            this.keySetView = keySetVar;
        }
        return keySetVar;
    }

    public final boolean removeAllKeys(Collection<? extends Object> collection) {
        int i = this.size;
        Iterator<? extends Object> it = collection.iterator();
        while (it.hasNext()) {
            super.remove(it.next());
        }
        return i != this.size;
    }

    public final boolean retainAllKeys(Collection<? extends Object> collection) {
        int i = this.size;
        for (int i2 = i - 1; i2 >= 0; i2--) {
            if (!collection.contains(keyAt(i2))) {
                removeAt(i2);
            }
        }
        return i != this.size;
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        int i = this.size;
        allocate(map.size() + i);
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
