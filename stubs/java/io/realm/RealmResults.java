// Stand-in for Realm Java (io.realm): the objects a query found, in the query's order.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    /**
     * A fixed list taken when the results are made, unlike Realm, whose results are live and
     * follow later changes to the data.
     */
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Comparator<Object> comparator(String fieldName, Sort sortOrder) {
        Comparator<Object> ascending = Comparator.nullsFirst(Comparator.comparing(o -> (Comparable) RealmStore.read(o, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder())));
        return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(items);
        // An unknown field name throws only when two objects are compared, so an empty or one-item
        // result sorts without error, unlike Realm, which checks the name first.
        sorted.sort(comparator(fieldName, sortOrder));
        return new RealmResults<>(realm, sorted);
    }

    /** Deletes these objects from the store; needs an open transaction. */
    public boolean deleteAllFromRealm() {
        realm.store.checkInTransaction();
        for (E item : items) {
            realm.store.remove(item);
        }
        boolean deleted = !items.isEmpty();
        items.clear();
        return deleted;
    }
}
