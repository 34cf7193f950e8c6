/*
 * Caches values through SoftReference entries in a Hashtable, so the garbage collector may clear a
 * value while its key is still present. A null from get therefore means either the key is absent
 * or its value was reclaimed, and get removes keys whose values are gone.
 */
package jd.cdyjy.jimcore.core.utils.cache;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * 利用soft特性来实现的一个缓存
 */
public class SoftReferenceHashTable<K, V> {

    Hashtable<K, SoftReference<V>> mTable;

    public SoftReferenceHashTable() {
        mTable = new Hashtable<K, SoftReference<V>>();
    }

    /**
     * 返回前一次的缓存
     */
    public V put(K key, V value) {
        // The new value is wrapped in a fresh reference, and the old one's referent is returned.
        // That referent is null if there was no entry or if it was already collected.
        SoftReference<V> ref = mTable.put(key, new SoftReference<V>(value));
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    /**
     * 从缓存中获取数据
     */
    public V get(K key) {
        SoftReference<V> ref = mTable.get(key);
        if (ref == null) {
            return null;
        }
        V v = ref.get();
        // A cleared reference stays mapped until something touches its key, so this drops it here.
        if (v == null) {
            // 当缓存被回收以后，移除整个item
            mTable.remove(key);
        }
        return v;
    }

    /**
     * 移除缓存
     */
    public V remove(K key) {
        SoftReference<V> ref = mTable.remove(key);
        if (ref == null) {
            return null;
        }
        return ref.get();
    }
}
