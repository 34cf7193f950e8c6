/*
 * Wraps an ArrayMap so that every read, write and copy runs while holding this instance's monitor,
 * letting several threads share one key-value cache. snapshot and toString hold the same lock, so
 * they never see a half-finished put or remove.
 */
package jd.cdyjy.jimcore.core.utils.cache;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 这是一个线程安全的内存缓存
 */
public class ConcurrentSparseArray<K, V> {

    private final ArrayMap<K, V> map = new ArrayMap<K, V>();

    public final V get(K key) {
        synchronized (this) {
            return map.get(key);
        }
    }

    public final V put(K key, V value) {
        synchronized (this) {
            return map.put(key, value);
        }
    }

    public boolean containsKey(Object key) {
        synchronized (this) {
            return map.containsKey(key);
        }
    }

    public final V remove(K key) {
        synchronized (this) {
            return map.remove(key);
        }
    }

    public void clear() {
        synchronized (this) {
            map.clear();
        }
    }

    /**
     * Builds a new ArrayMap from the current entries while holding the lock, so the returned map
     * stays as it was when later calls change the cache.
     */
    public final synchronized Map<K, V> snapshot() {
        return new ArrayMap<K, V>(map);
    }

    @Override
    public final String toString() {
        synchronized (this) {
            int size = map.size();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < size; i++) {
                // A null value stored through put makes this call throw NullPointerException.
                sb.append(map.valueAt(i).toString());
                sb.append("\n");
            }
            return String.format("ConcurrentSparseArray[size=%d] \n %s", size, sb.toString());
        }
    }
}
