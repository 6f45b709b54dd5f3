/*
 * Holds only a name and an ObjectCacheCallback, set once through create since the constructor is
 * private.
 */
package tv.mango.download.util;

/**
 * A named cache of objects made by its callback from their keys.
 */
public class ObjectCache {
    private final String name;
    private final ObjectCacheCallback callback;

    private ObjectCache(String name, ObjectCacheCallback callback) {
        this.name = name;
        this.callback = callback;
    }

    public static ObjectCache create(String name, ObjectCacheCallback callback) {
        return new ObjectCache(name, callback);
    }

    public interface ObjectCacheCallback {
        Object newObject(Object key);

        void refreshValues(Object o1, Object o2);

        void cacheKWB();
    }
}
