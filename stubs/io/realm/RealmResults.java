/*
 * Stand-in for Realm's RealmResults (io.realm): the stored objects of a class at the time of
 * RealmQuery.findAll(). Realm cannot load on the JVM host (Robolectric) this app runs in.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Fixed at query time, whereas Realm's own results update live.
 */
public final class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
