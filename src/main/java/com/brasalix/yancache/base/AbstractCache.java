package com.brasalix.yancache.base;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractCache<K, T> implements Cache<K, T> {

    protected int MAX_SIZE = 0xfff;
    protected AtomicInteger hitCount = new AtomicInteger(0);

    @Override
    public int getHitCount() {
        // The counter is masked to 0..4095, so a count of 4097 reads as 1.
        return hitCount.get() & MAX_SIZE;
    }
}
