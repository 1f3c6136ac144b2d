/*
 * Keeps one shared registry that maps names to caches: callers get it through getInstance,
 * register a cache with add and look it up with get, all under the registry's monitor.
 */
package com.brasalix.yancache;

import com.brasalix.yancache.base.Cache;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    private Map<String, Cache> caches;
    private static volatile CacheManager instance;

    private CacheManager() {
        caches = new HashMap<String, Cache>();
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public synchronized void add(String key, Cache cache) {
        // A name already in use keeps its first cache, and the later one is dropped without
        // notice.
        if (caches.get(key) != null) {
            return;
        }
        caches.put(key, cache);
    }

    public synchronized <K, T> Cache<K, T> get(String key, Class<K> keyClass, Class<T> itemClass) {
        Cache cache = caches.get(key);
        if (cache == null) {
            return null;
        }
        // The class arguments only set the returned generic types; nothing checks them against the
        // stored cache.
        return (Cache<K, T>) cache;
    }
}
