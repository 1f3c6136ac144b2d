/*
 * Runs the shared cache tests on an LRU cache and adds three of its own: a full cache replaces the
 * least recently used key but reuses a cleared slot first, the order of use holds after thousands
 * of reads, and a size of zero stores nothing without throwing.
 */
package com.brasalix.yancache.impl;

import com.brasalix.yancache.base.Cache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LRUCacheTest extends CacheContract {

    @Override
    protected Cache<String, Integer> newCache(int size) {
        return new LRUCache<String, Integer>(size);
    }

    @Test
    public void newKeyTakesAClearedSlotOrReplacesTheLeastRecentlyUsed() {
        Cache<String, Integer> cache = newCache(3);
        cache.put("a", 1);
        cache.put("b", 2);
        cache.put("c", 3);
        cache.get("a");
        cache.put("b", 20);
        // Reading a and updating b leave c as the least recently used, so d replaces it.
        cache.put("d", 4);
        assertNull(cache.get("c"));
        assertEquals(Integer.valueOf(20), cache.get("b"));

        cache.clear("b");
        // Clearing b frees a slot, so e takes it and a and d both stay.
        cache.put("e", 5);
        assertEquals(Integer.valueOf(1), cache.get("a"));
        assertEquals(Integer.valueOf(4), cache.get("d"));
        assertEquals(Integer.valueOf(5), cache.get("e"));
    }

    @Test
    public void keepsTheOrderOfUseAfterThousandsOfTouches() {
        Cache<String, Integer> cache = newCache(2);
        cache.put("a", 1);
        // After 4094 reads of a, it must still rank correctly: read again after b was added, it
        // counts as more recent than b, so c replaces b.
        for (int i = 0; i < 4094; i++) {
            cache.get("a");
        }
        cache.put("b", 2);
        cache.get("a");
        cache.put("c", 3);
        assertNull(cache.get("b"));
        assertEquals(Integer.valueOf(1), cache.get("a"));
    }

    @Test
    public void aCacheOfSizeZeroKeepsNothingAndDoesNotThrow() {
        Cache<String, Integer> cache = newCache(0);
        // The put must not throw, and nothing is kept to read back.
        cache.put("a", 1);
        assertNull(cache.get("a"));
    }
}
