// Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: an in-memory
// object store with only the classes and members the app calls. A model class of the store.
package io.realm;

public interface RealmModel {
}
