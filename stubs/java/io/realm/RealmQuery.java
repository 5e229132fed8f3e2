// Stand-in for Realm Java (io.realm): a query over one class of the in-memory store.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private static long number(Object value) {
        return ((Number) value).longValue();
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(o -> Objects.equals(RealmStore.read(o, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        conditions.add(o -> {
            Object field = RealmStore.read(o, fieldName);
            return value == null ? field == null : field != null && number(field) == value;
        });
        return this;
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        conditions.add(o -> {
            long field = number(RealmStore.read(o, fieldName));
            return field >= from && field <= to;
        });
        return this;
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        conditions.add(o -> number(RealmStore.read(o, fieldName)) >= value);
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        conditions.add(o -> number(RealmStore.read(o, fieldName)) <= value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        order = RealmResults.comparator(fieldName, sortOrder);
        return this;
    }

    /**
     * Filters once, in the table's iteration order, and hands the matches to RealmResults, while
     * the library's results are live and follow later writes.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (Object object : realm.store.table(clazz).values()) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                found.add((E) object);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return new RealmResults<>(realm, found);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
