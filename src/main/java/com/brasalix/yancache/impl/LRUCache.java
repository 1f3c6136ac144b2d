/*
 * Keeps entries in a fixed-size array and, when a new key finds no free slot, replaces the entry
 * with the lowest use stamp, which is the one least recently read or written. Every get hit and
 * every put draws a stamp from the shared hitIndex counter. A put updates an existing key in place
 * without locking. Inserting a new key takes the lock and rescans for a free slot or the same key
 * before it picks a victim. get and both clear methods run without the lock.
 */
package com.brasalix.yancache.impl;

import com.brasalix.yancache.base.AbstractCache;
import com.brasalix.yancache.base.Entry;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LRUCache<K, T> extends AbstractCache<K, T> {

    private static final Logger logger = LoggerFactory.getLogger(LRUCache.class);

    private Entry<K, T>[] data;
    /**
     * Source of use stamps shared by get and put; a lower stamp means an older use.
     */
    private AtomicLong hitIndex = new AtomicLong(0);

    private Lock lock = new ReentrantLock();

    public LRUCache(int size) {
        init(size);
    }

    @Override
    public void clear() {
        if (data != null) {
            data = new Entry[data.length];
        }
    }

    @Override
    public T get(K key) {
        if (data == null) {
            return null;
        }
        for (int i = 0; i < data.length; i++) {
            Entry<K, T> entry = data[i];
            if (entry != null && entry.getKey().equals(key)) {
                if (entry.getValidTime() != null) {
                    if (System.currentTimeMillis() > entry.getValidTime()) {
                        // An expired entry gets no fresh stamp here, so it keeps aging toward
                        // eviction.
                        return null;
                    }
                }
                // The stamp is a counter that rises with every touch, so it orders all touches.
                entry.setHit(hitIndex.getAndIncrement());
                hitCount.incrementAndGet();
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public void init(int size) {
        data = new Entry[size];
    }

    @Override
    public void put(K key, T item) {
        put(key, item, -1);
    }

    @Override
    public void put(K key, T item, int time) {
        if (data == null) {
            logger.error("请初始化缓存数量");
            return;
        }
        // This scan runs outside the lock, so slot choice below looks for the key again. A re-put
        // of an existing key refreshes its stamp, so it counts as a use.
        for (Entry entry : data) {
            if (entry != null && entry.getKey().equals(key)) {
                entry.setHit(hitIndex.getAndIncrement());
                if (time > 0) {
                    entry.setValidTime(System.currentTimeMillis() + time);
                } else {
                    entry.setValidTime(null);
                }
                entry.setValue(item);
                return;
            }
        }
        Entry entry = new Entry();
        entry.setKey(key);
        entry.setValue(item);
        // The new entry is stamped before it is placed, so it counts as just used.
        entry.setHit(hitIndex.getAndIncrement());
        if (time > 0) {
            entry.setValidTime(System.currentTimeMillis() + time);
        } else {
            entry.setValidTime(null);
        }
        lock.lock();
        try {
            // Because stamps come from hitIndex, index stays -1 only when the array has length
            // zero, and that case reaches the error log.
            int index = -1;
            long lowestHit = Long.MAX_VALUE;
            for (int i = 0; i < data.length; i++) {
                //put,有空位
                if (data[i] == null || data[i].getKey().equals(key)) {
                    data[i] = entry;
                    return;
                }
                // remember the least recently hit entry
                if (data[i].getHit() < lowestHit) {
                    lowestHit = data[i].getHit();
                    index = i;
                }
            }
            if (index > -1) {
                // With stamps [5, 2, 9], index ends at 1 and that slot is replaced. The strict
                // comparison means that on a tie, the earlier slot wins.
                data[index] = entry;
            } else {
                logger.error("put异常：key={},item={},data.length={}", key, item, data.length);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear(K key) {
        if (key == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            Entry entry = data[i];
            if (entry != null && entry.getKey().equals(key)) {
                // The next new key will fill this slot, because the insert loop takes the first
                // null slot before it considers eviction.
                data[i] = null;
                return;
            }
        }
    }
}
