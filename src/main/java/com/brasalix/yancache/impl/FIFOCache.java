/*
 * Stores entries in a fixed-size array that is searched by key with a linear scan, and places new
 * keys in strict round-robin order, so the oldest insertion is overwritten first. A put either
 * updates an existing key in place or writes a new entry at the slot handed out by evictIndex. A
 * get treats entries past their expiry time as misses and counts the rest as hits. Only put is
 * synchronized; get and both clear methods touch the array without a lock.
 */
package com.brasalix.yancache.impl;

import com.brasalix.yancache.base.AbstractCache;
import com.brasalix.yancache.base.Entry;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FIFOCache<K, T> extends AbstractCache<K, T> {

    private static final Logger logger = LoggerFactory.getLogger(FIFOCache.class);

    private Entry[] data;
    /**
     * Next slot to overwrite, cycling through 0 to length-1. With size 3, new keys land in slots
     * 0, 1, 2, 0 and so on, however often each entry is read.
     */
    private AtomicInteger evictIndex = new AtomicInteger(0);

    public FIFOCache(int size) {
        init(size);
    }

    @Override
    public void clear() {
        if (data != null) {
            // The new array keeps the same capacity, and evictIndex is not reset, so filling
            // resumes at its current slot.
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
                    // An expired entry reads as a miss but keeps its slot until it is overwritten.
                    if (System.currentTimeMillis() > entry.getValidTime()) {
                        return null;
                    }
                }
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
        // Any time not above zero, here -1, stores the entry with no expiry.
        put(key, item, -1);
    }

    @Override
    public synchronized void put(K key, T item, int time) {
        if (data == null) {
            logger.error("请初始化缓存数量");
            return;
        }
        for (Entry entry : data) {
            if (entry != null && entry.getKey().equals(key)) {
                // time is a lifetime in milliseconds. An updated key keeps its slot and its place
                // in the rotation.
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
        if (time > 0) {
            entry.setValidTime(System.currentTimeMillis() + time);
        } else {
            entry.setValidTime(null);
        }

        // round-robin slot for the new entry, overwriting the oldest one
        int slot = evictIndex.getAndUpdate(i -> (i + 1) % data.length);
        data[slot % data.length] = entry;
    }

    @Override
    public void clear(K key) {
        if (key == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            Entry entry = data[i];
            if (entry != null && entry.getKey().equals(key)) {
                // The freed slot is skipped by get, but the next new key still goes to
                // evictIndex's slot, not into this gap.
                data[i] = null;
                return;
            }
        }
    }
}
