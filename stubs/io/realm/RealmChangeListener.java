/*
 * Stand-in for Realm's RealmChangeListener (io.realm). Realm cannot load on the JVM host
 * (Robolectric) this app runs in; io.realm.Realm calls these listeners on the main thread after a
 * transaction that wrote or deleted the object they were added to.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
