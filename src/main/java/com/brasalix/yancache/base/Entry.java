package com.brasalix.yancache.base;

/**
 * One cached item: its key and value, the time in milliseconds after which it expires (null when it
 * never expires) and the stamp of its last use.
 */
public class Entry<K, T> {

    private K key;
    private T value;
    private Long validTime;
    private long hit;

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public Long getValidTime() {
        return validTime;
    }

    public void setValidTime(Long validTime) {
        this.validTime = validTime;
    }

    public long getHit() {
        return hit;
    }

    public void setHit(long hit) {
        this.hit = hit;
    }
}
