package jd.cdyjy.inquire.util;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * A Hashtable whose values are held through soft references, so the garbage collector may reclaim
 * them under memory pressure. put and remove return the old value only if it has not been
 * reclaimed. get drops entries whose value is gone.
 */
public class SoftReferenceHashTable<K, V> {

    Hashtable<K, SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();

    public V put(K key, V value) {
        SoftReference<V> old = mTable.put(key, new SoftReference<V>(value));
        return old == null ? null : old.get();
    }

    public V get(K key) {
        SoftReference<V> val = mTable.get(key);
        V ret = null;
        if (null == val)
            return ret;
        ret = val.get();
        if (null != ret)
            return ret;
        mTable.remove(key);
        return null;
    }

    public V remove(K k) {
        SoftReference<V> v = mTable.remove(k);
        return v == null ? null : v.get();
    }
}
