/*
 * Stand-in for Realm's RealmModel (io.realm): the type of the objects the in-process store in
 * io.realm.Realm keeps. Realm itself cannot load on the JVM host (Robolectric) this app runs in.
 */
package io.realm;

public interface RealmModel {
}
