/*
 * Shared tests for cache implementations, run against whatever cache newCache returns. They cover
 * put and get with overwrites, per-item lifetimes where only a positive lifetime expires, clearing
 * one key or all of them, the hit counter, and two threads racing to put the same new key.
 */
package com.brasalix.yancache.impl;

import com.brasalix.yancache.base.Cache;

import java.util.concurrent.CyclicBarrier;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * What FIFOCache and LRUCache share: each subclass runs these tests on its own cache.
 */
public abstract class CacheContract {

    /**
     * Each test calls this for a new empty cache of the given size, so no state carries over
     * between tests.
     */
    protected abstract Cache<String, Integer> newCache(int size);

    @Test
    public void storesReadsAndUpdates() {
        Cache<String, Integer> cache = newCache(3);
        cache.put("a", 1);
        cache.put("b", 2);
        // With size 3 and only two keys, nothing is evicted, so this put just overwrites a.
        cache.put("a", 10);
        assertEquals(Integer.valueOf(10), cache.get("a"));
        assertEquals(Integer.valueOf(2), cache.get("b"));
        assertNull(cache.get("c"));
    }

    @Test
    public void itemsExpireOnlyWithAPositiveLifetime() throws InterruptedException {
        Cache<String, Integer> cache = newCache(4);
        // Lifetimes are in milliseconds: after the 100 ms sleep the 20 ms item is gone, 0 and -5
        // are expected never to expire, and 60000 is still valid.
        cache.put("short", 1, 20);
        cache.put("zero", 2, 0);
        cache.put("negative", 3, -5);
        cache.put("long", 4, 60000);
        Thread.sleep(100);
        assertNull(cache.get("short"));
        assertEquals(Integer.valueOf(2), cache.get("zero"));
        assertEquals(Integer.valueOf(3), cache.get("negative"));
        assertEquals(Integer.valueOf(4), cache.get("long"));

        // A key whose item expired can be put again, without a lifetime, and read back.
        cache.put("short", 5);
        assertEquals(Integer.valueOf(5), cache.get("short"));
    }

    @Test
    public void clearsOneKeyOrAll() {
        Cache<String, Integer> cache = newCache(3);
        cache.put("a", 1);
        cache.put("b", 2);
        // A null key is expected to clear nothing, so b survives until the full clear.
        cache.clear(null);
        cache.clear("a");
        assertNull(cache.get("a"));
        assertEquals(Integer.valueOf(2), cache.get("b"));
        cache.clear();
        assertNull(cache.get("b"));
        cache.put("c", 3);
        assertEquals(Integer.valueOf(3), cache.get("c"));
    }

    @Test
    public void hitCountCountsOnlyGetsThatReturnAnItem() throws InterruptedException {
        Cache<String, Integer> cache = newCache(3);
        cache.put("a", 1);
        cache.put("b", 2, 20);
        cache.get("a");
        cache.get("a");
        cache.get("unknown");
        Thread.sleep(100);
        cache.get("b");
        // Neither the missing key nor the expired b counts, so only the two reads of a give 2;
        // reading it twice shows getHitCount does not change the count.
        assertEquals(2, cache.getHitCount());
        assertEquals(2, cache.getHitCount());
        for (int i = 0; i < 4096; i++) {
            cache.get("a");
        }
        // The 4096 extra reads take the count to 2 + 4096 = 4098.
        assertEquals(4098, cache.getHitCount());
    }

    @Test
    public void twoThreadsPuttingTheSameNewKeyStoreItOnce() throws Exception {
        // The race repeats 2000 times with a new cache each round, so an overlap of the two puts
        // is likely.
        for (int round = 0; round < 2000; round++) {
            final Cache<String, Integer> cache = newCache(4);
            // The barrier releases both threads together so the two puts of the same new key
            // overlap.
            final CyclicBarrier barrier = new CyclicBarrier(2);
            Runnable put = new Runnable() {
                @Override
                public void run() {
                    try {
                        barrier.await();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    cache.put("k", 1);
                }
            };
            Thread other = new Thread(put);
            other.start();
            put.run();
            other.join();
            // One clear must remove k; had the race stored it twice, a copy would remain and get
            // would return 1.
            cache.clear("k");
            assertNull(cache.get("k"));
        }
    }
}
