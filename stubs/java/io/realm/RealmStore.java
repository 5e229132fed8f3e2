// Stand-in for Realm Java (io.realm): the in-memory tables of one configuration, shared by every
// Realm opened on it. Objects are kept as copies, keyed by their @PrimaryKey value.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    Map<Class<?>, LinkedHashMap<Object, Object>> tables = new HashMap<>();
    private Map<Class<?>, LinkedHashMap<Object, Object>> snapshot;

    static synchronized RealmStore of(RealmConfiguration configuration) {
        return STORES.computeIfAbsent(configuration.name, name -> new RealmStore());
    }

    boolean inTransaction() {
        return snapshot != null;
    }

    void begin() {
        if (snapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        snapshot = new HashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, Object>> table : tables.entrySet()) {
            // Only the maps are copied, so writes made to stored objects themselves survive
            // cancel, unlike Realm, where cancelTransaction also undoes field changes.
            snapshot.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
        }
    }

    void commit() {
        checkInTransaction();
        snapshot = null;
    }

    void cancel() {
        checkInTransaction();
        tables = snapshot;
        snapshot = null;
    }

    void checkInTransaction() {
        if (snapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    LinkedHashMap<Object, Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    /** Stores a copy of object, replacing the one with the same primary key; returns the copy. */
    Object put(Object object, boolean requireKey) {
        checkInTransaction();
        Field keyField = primaryKey(object.getClass());
        if (keyField == null && requireKey) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        Object copy = copy(object);
        table(object.getClass()).put(keyField == null ? new Object() : read(object, keyField.getName()), copy);
        return copy;
    }

    void remove(Object object) {
        checkInTransaction();
        table(object.getClass()).values().removeIf(stored -> stored == object);
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object read(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + object.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field field : fields(object.getClass())) {
                // Field values are shared, not copied, so a nested object or list stays the
                // caller's, unlike Realm, which copies the whole object graph into the store.
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass(), e);
        }
    }
}
