/*
 * Stand-in for Realm's RealmQuery (io.realm): the queries the app makes on the in-process store in
 * io.realm.Realm. Realm cannot load on the JVM host (Robolectric) this app runs in.
 */
package io.realm;

public final class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** The first stored object of the class (in the order stored), or null. */
    public E findFirst() {
        java.util.List<E> all = Realm.objects(clazz);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * A snapshot, unlike Realm's live results.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(Realm.objects(clazz));
    }
}
