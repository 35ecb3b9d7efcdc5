/*
 * Stand-in for Realm's RealmObject (io.realm), the superclass of the app's stored models. Realm
 * cannot load on the JVM host (Robolectric) this app runs in; see io.realm.Realm for the small
 * in-process store that replaces it. This class has no fields, so Gson sees only the model's own.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Called on the main thread with the stored object after each transaction that writes or
     * deletes the stored object of this class and primary key. Adding the same listener twice
     * keeps one.
     */
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        // Accepts unmanaged objects too; Realm throws for those.
        Realm.addListener(this, listener);
    }

    public final void removeAllChangeListeners() {
        Realm.removeListeners(this);
    }
}
