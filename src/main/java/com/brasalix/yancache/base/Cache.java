/*
 * Contract for sized caches: lookup, storing with optional lifetime, removal and hit counting.
 */
package com.brasalix.yancache.base;

public interface Cache<K, T> {

    void init(int size);

    T get(K key);

    void put(K key, T item);

    void put(K key, T item, int time);

    void clear(K key);

    void clear();

    int getHitCount();
}
