// Stand-in for Realm's io.realm.Realm (its library needs native code and a build-time transformer
// that don't run here). Keeps objects in memory, one store per file (the app's files folder and
// the configuration name), for the life of the process; writes must happen between
// beginTransaction and commitTransaction.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Context applicationContext;
    private static final Map<String, Map<Class<?>, List<Object>>> STORES = new HashMap<String, Map<Class<?>, List<Object>>>();

    private final Map<Class<?>, List<Object>> store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(Map<Class<?>, List<Object>> store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Realm keeps its file in the app's files folder: a new install (new folder) starts empty
        String file = new java.io.File(applicationContext.getFilesDir(), configuration.getRealmFileName()).getPath();
        Map<Class<?>, List<Object>> store = STORES.get(file);
        if (store == null) {
            store = new LinkedHashMap<Class<?>, List<Object>>();
            STORES.put(file, store);
        }
        // Each call here gives a new instance over the shared store, with no per-thread caching
        // and no thread check, unlike Realm, which counts its instances per thread and throws when
        // one is used from another thread.
        return new Realm(store);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public void cancelTransaction() {
        checkInTransaction();
        // Only the flag is cleared here, so objects created or deleted in the transaction stay
        // that way; Realm rolls those changes back.
        inTransaction = false;
    }

    public boolean isInTransaction() {
        checkOpen();
        return inTransaction;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<E>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        try {
            E object = clazz.newInstance();
            synchronized (store) {
                List<Object> objects = store.get(clazz);
                if (objects == null) {
                    objects = new ArrayList<Object>();
                    store.put(clazz, objects);
                }
                objects.add(object);
            }
            return object;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        synchronized (store) {
            // Objects already handed out stay usable after this in the stub, whereas in Realm
            // deleted objects become invalid.
            store.remove(clazz);
        }
    }

    public boolean isEmpty() {
        checkOpen();
        synchronized (store) {
            for (List<Object> objects : store.values()) {
                if (!objects.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void close() {
        inTransaction = false;
        closed = true;
    }

    @SuppressWarnings("unchecked")
    <E> List<E> objectsOf(Class<E> clazz) {
        checkOpen();
        synchronized (store) {
            List<Object> objects = store.get(clazz);
            return objects == null ? new ArrayList<E>() : new ArrayList<E>((List<E>) objects);
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
