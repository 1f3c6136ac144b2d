/*
 * Runs the shared cache tests on a FIFO cache and adds one on eviction: a full cache replaces the
 * entry inserted earliest, whatever was updated or read since.
 */
package com.brasalix.yancache.impl;

import com.brasalix.yancache.base.Cache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FIFOCacheTest extends CacheContract {

    @Override
    protected Cache<String, Integer> newCache(int size) {
        return new FIFOCache<String, Integer>(size);
    }

    @Test
    public void newKeysReplaceTheOldestInRoundRobinOrder() {
        Cache<String, Integer> cache = newCache(3);
        cache.put("a", 1);
        cache.put("b", 2);
        cache.put("a", 10);
        cache.put("c", 3);
        // Neither the update of a nor this read moves it, so d replaces a, then e replaces b.
        cache.get("a");
        cache.put("d", 4);
        assertNull(cache.get("a"));
        assertEquals(Integer.valueOf(2), cache.get("b"));
        cache.put("e", 5);
        assertNull(cache.get("b"));
        assertEquals(Integer.valueOf(3), cache.get("c"));
        assertEquals(Integer.valueOf(4), cache.get("d"));
        assertEquals(Integer.valueOf(5), cache.get("e"));
    }
}
