/*
 * Small working replacement for Realm (io.realm). The real library ships only as a native Android
 * library with a bytecode transformer, which cannot load on the JVM host (Robolectric) this app
 * runs in. This is an in-process store, kept for the life of the process: objects by class and by
 * the value of their @PrimaryKey field (a class without one keeps one object per copy), transactions,
 * the queries the app makes, change listeners called after a commit, and deletes. All instances share
 * one store; it is synchronized, so the main thread and network threads may both use it.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Object LOCK = new Object();
    // class -> key (the primary key value, or the stored object itself) -> stored object, in order stored
    private static final Map<Class<?>, Map<Object, RealmModel>> STORE = new HashMap<>();
    // [class, key] -> listeners
    private static final Map<List<Object>, Set<RealmChangeListener>> LISTENERS = new HashMap<>();
    // [class, key] -> object written or deleted by the running transaction; null outside one
    private static Map<List<Object>, RealmModel> pending;

    private Realm() {
    }

    /** The store lives in memory, so there is nothing to open. */
    public static void init(Context context) {
    }

    /**
     * Never fails and needs no init, unlike Realm; every instance shares the one static store.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * Does nothing here, where Realm's close releases the instance.
     */
    public void close() {
    }

    /**
     * Runs the body, then calls the listeners of every stored object it wrote (through this class,
     * or by changing the fields of a stored object) or deleted.
     */
    public void executeTransaction(Transaction transaction) {
        Map<List<Object>, RealmModel> changed;
        synchronized (LOCK) {
            Map<RealmModel, List<Object>> before = new IdentityHashMap<>();
            for (Map<Object, RealmModel> objects : STORE.values()) {
                for (RealmModel object : objects.values()) before.put(object, snapshot(object));
            }
            pending = new LinkedHashMap<>();
            // If the body throws, its writes stay and no listener runs, whereas Realm cancels the
            // transaction.
            try {
                transaction.execute(this);
                for (Map<Object, RealmModel> objects : STORE.values()) {
                    for (RealmModel object : objects.values()) {
                        List<Object> old = before.get(object);
                        if (old != null && !old.equals(snapshot(object))) pending.put(id(object), object);
                    }
                }
                changed = pending;
            } finally {
                pending = null;
            }
        }
        notifyListeners(changed);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Stores a copy of the object: the fields of the stored object with the same primary key are
     * overwritten (so holders of it see the new values), or a new stored object is made. Returns the
     * stored object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // Works outside a transaction, and a class without @PrimaryKey gets a new object; Realm
        // throws in both cases.
        Map<List<Object>, RealmModel> changed = new LinkedHashMap<>();
        E stored;
        synchronized (LOCK) {
            Class<?> clazz = object.getClass();
            Map<Object, RealmModel> objects = STORE.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
            Field primaryKey = primaryKey(clazz);
            stored = primaryKey != null ? (E) objects.get(get(primaryKey, object)) : null;
            if (stored == null) {
                try {
                    stored = (E) clazz.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            for (Field field : fields(clazz)) set(field, stored, get(field, object));
            objects.put(key(stored), stored);
            (pending != null ? pending : changed).put(id(stored), stored);
        }
        notifyListeners(changed);
        return stored;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        // Works outside a transaction, unlike Realm, which throws.
        Map<List<Object>, RealmModel> changed = new LinkedHashMap<>();
        synchronized (LOCK) {
            Map<Object, RealmModel> objects = STORE.remove(clazz);
            if (objects != null) {
                for (RealmModel object : objects.values()) {
                    (pending != null ? pending : changed).put(id(object), object);
                }
            }
        }
        notifyListeners(changed);
    }

    public void deleteAll() {
        List<Class<?>> classes;
        synchronized (LOCK) {
            classes = new ArrayList<>(STORE.keySet());
        }
        for (Class<?> clazz : classes) delete(clazz.asSubclass(RealmModel.class));
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmModel> List<E> objects(Class<E> clazz) {
        synchronized (LOCK) {
            List<E> list = new ArrayList<>();
            Map<Object, RealmModel> objects = STORE.get(clazz);
            if (objects != null) {
                for (RealmModel object : objects.values()) list.add((E) object);
            }
            return list;
        }
    }

    static void addListener(RealmModel object, RealmChangeListener<?> listener) {
        synchronized (LOCK) {
            LISTENERS.computeIfAbsent(id(object), k -> new LinkedHashSet<>()).add(listener);
        }
    }

    static void removeListeners(RealmModel object) {
        synchronized (LOCK) {
            LISTENERS.remove(id(object));
        }
    }

    /** Listeners run on the main thread: at once when the write was made there, else posted to it. */
    @SuppressWarnings("unchecked")
    private static void notifyListeners(Map<List<Object>, RealmModel> changed) {
        for (Map.Entry<List<Object>, RealmModel> entry : changed.entrySet()) {
            List<RealmChangeListener> listeners;
            synchronized (LOCK) {
                Set<RealmChangeListener> set = LISTENERS.get(entry.getKey());
                if (set == null) continue;
                listeners = new ArrayList<>(set);
            }
            final RealmModel object = entry.getValue();
            for (final RealmChangeListener listener : listeners) {
                // Runs at once on the main thread, whereas Realm delivers later on the looper of
                // the adding thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    listener.onChange(object);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> listener.onChange(object));
                }
            }
        }
    }

    private static List<Object> id(RealmModel object) {
        return Arrays.asList(object.getClass(), key(object));
    }

    private static Object key(RealmModel object) {
        Field primaryKey = primaryKey(object.getClass());
        return primaryKey != null ? get(primaryKey, object) : object;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    /** The instance fields of a model class, up to RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The field values, with those of nested models taken the same way, to tell a change. */
    private static List<Object> snapshot(RealmModel object) {
        List<Object> values = new ArrayList<>();
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            values.add(value instanceof RealmModel ? snapshot((RealmModel) value) : value);
        }
        return values;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
