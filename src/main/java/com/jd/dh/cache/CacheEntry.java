/*
 * Result of a disk cache read: the stored string and whether its lifetime has passed.
 */
package com.jd.dh.cache;

/**
 * 缓存件
 */
public class CacheEntry {
    public boolean expired;
    public String value;
}
