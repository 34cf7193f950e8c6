/*
 * Result of DiskCacheHepler.get: the stored text and whether its lifetime has run out.
 */
package com.jd.dh.data.cache;

public class CacheWrapper {
    public String result;
    public boolean isExpire;
}
