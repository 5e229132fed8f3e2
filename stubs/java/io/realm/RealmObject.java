// Stand-in for Realm Java (io.realm): the base class of the app's stored models.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
