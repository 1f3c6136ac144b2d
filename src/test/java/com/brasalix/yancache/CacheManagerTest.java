/*
 * Checks the shared cache manager: getInstance keeps returning the same object, a cache looked up
 * by name is the very object registered under it, a second add under a name already taken leaves
 * the first cache in place, and an unknown name gives null.
 */
package com.brasalix.yancache;

import com.brasalix.yancache.base.Cache;
import com.brasalix.yancache.impl.FIFOCache;
import com.brasalix.yancache.impl.LRUCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class CacheManagerTest {

    @Test
    public void registersAndLooksUpNamedCaches() {
        CacheManager manager = CacheManager.getInstance();
        FIFOCache<String, Integer> fifo = new FIFOCache<String, Integer>(2);
        LRUCache<String, Integer> lru = new LRUCache<String, Integer>(2);
        manager.add("managerTest.fifo", fifo);
        manager.add("managerTest.lru", lru);
        // Re-adding under the taken name must not replace the first cache, or the assertSame on
        // the FIFO lookup below fails.
        manager.add("managerTest.fifo", new FIFOCache<String, Integer>(2));

        assertSame(CacheManager.getInstance(), manager);
        Cache<String, Integer> found = manager.get("managerTest.fifo", String.class, Integer.class);
        assertSame(fifo, found);
        // A put through the looked-up reference is visible through the original, showing it is the
        // registered object.
        found.put("a", 1);
        assertEquals(Integer.valueOf(1), fifo.get("a"));
        assertSame(lru, manager.get("managerTest.lru", String.class, Integer.class));
        assertNull(manager.get("managerTest.unknown", String.class, Integer.class));
    }
}
