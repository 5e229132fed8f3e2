// Stand-in for Realm Java (io.realm): transactions over the in-memory store.
package io.realm;

import android.content.Context;

public abstract class BaseRealm implements java.io.Closeable {
    static Context applicationContext;
    final RealmConfiguration configuration;
    final RealmStore store;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.of(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isInTransaction() {
        return store.inTransaction();
    }

    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    /**
     * Does nothing here; in the library, calls made after close throw.
     */
    @Override
    public void close() {
    }
}
