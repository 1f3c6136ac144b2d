/*
 * Base for caches, holding a thread-safe hit counter that subclasses raise on each successful
 * lookup and getHitCount reads.
 */
package com.brasalix.yancache.base;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractCache<K, T> implements Cache<K, T> {

    protected int MAX_SIZE = 0xfff;
    protected AtomicInteger hitCount = new AtomicInteger(0);

    @Override
    public int getHitCount() {
        return hitCount.get();
    }
}
