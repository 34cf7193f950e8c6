/*
 * Caches values in memory behind soft references, so the garbage collector may reclaim them when
 * memory runs low, and keeps a bounded strong-reference list of recently read values so those stay
 * reachable. put wraps each value in a SoftReferenceEntry registered on a shared ReferenceQueue.
 * put, remove, size and clear first drain that queue through expungeStaleEntries, which drops
 * mappings whose values were reclaimed. Bitmap values are recycled when their mapping is dropped
 * or the cache is cleared. Only get fills the strong list, and get does not drain the queue.
 */
package jd.cdyjy.inquire.util.jss.asyncloadbitmap;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class ImageMemCache extends AbstractMap {

    private final static int DEFAULT_HARD_SIZE = 30;//硬引用缓存数量
    private final int HARD_SIZE;
    /**
     * Maps each key to the SoftReferenceEntry created by put. get reads it through a plain
     * SoftReference cast.
     */
    private final Map hash = new HashMap();

    //硬引用缓存区
    private final LinkedList hardCache = new LinkedList();

    //被回收的软引用队列
    private final ReferenceQueue queue = new ReferenceQueue();


    public ImageMemCache(final int HARD_CACHE_CAPACITY) {
        super();
        HARD_SIZE = HARD_CACHE_CAPACITY;
    }

    public ImageMemCache() {
        this(DEFAULT_HARD_SIZE);
    }

    /**
     * A hit moves nothing out of the soft map; it only pins the value in hardCache. A miss, or a
     * reclaimed value, returns null, and a reclaimed value's key is dropped on the spot.
     */
    @Override
    public Object get(Object key) {
        Object result = null;
        //从软引用缓存区获取
        SoftReference softReference = (SoftReference) hash.get(key);
        if (softReference != null) {
            //获取到图片
            result = softReference.get();
            if (result == null) {
                //缓存图片已被系统回收
                hash.remove(key);
            } else {
                //保证找到的图片重新加入到硬引用缓存区
                hardCache.addFirst(result);
                // Each hit adds another entry, so one value can sit in the list more than once.
                // With the default size of 30, the 31st add drops the oldest entry.
                if (hardCache.size() > HARD_SIZE) {
                    //硬引用缓存区满，移除最后一个图片
                    hardCache.removeLast();
                }
            }
        }
        return result;
    }

    /**
     * Carries its key so that, once the collector enqueues it, expungeStaleEntries can find and
     * remove the matching mapping.
     */
    private static class SoftReferenceEntry extends SoftReference {
        private final Object key;

        private SoftReferenceEntry(final Object ptr, final Object key, final ReferenceQueue queue) {
            super(ptr, queue);
            this.key = key;
        }

    }

    private void expungeStaleEntries() {
        SoftReferenceEntry sv;
        Object value;
        // poll does not block; the loop ends once no reclaimed references are waiting.
        while ((sv = (SoftReferenceEntry) queue.poll()) != null) {
            // Only remove the mapping if it still holds this reference; a newer entry that later
            // replaced it under the same key is kept.
            SoftReferenceEntry entry = hash.get(sv.key) == sv
                    ? (SoftReferenceEntry) hash.remove(sv.key) : null;
            if (entry != null) {
                value = entry.get();
                if (value != null && value instanceof Bitmap) {
                    ((Bitmap) value).recycle();
                }
            }
        }
    }

    /**
     * Draining first keeps reclaimed entries from piling up in the map as new values arrive.
     */
    @Override
    public Object put(Object key, Object value) {
        expungeStaleEntries();
        return hash.put(key,new SoftReferenceEntry(value, key, queue));
    }

    @Override
    public Object remove(Object key) {
        expungeStaleEntries();
        SoftReferenceEntry entry = (SoftReferenceEntry) hash.remove(key);
        return entry == null ? null : entry.get();
    }

    /**
     * The strong list is emptied first. Every Bitmap still reachable through the map is then
     * recycled before the map is cleared, so callers must not keep using those bitmaps.
     */
    @Override
    public void clear() {
        hardCache.clear();
        expungeStaleEntries();
        Iterator iterator = hash.keySet().iterator();
        SoftReferenceEntry entry;
        Object bitmap;
        while (iterator.hasNext()) {
            Object key = iterator.next();
            entry = (SoftReferenceEntry) hash.get(key);
            if (entry != null) {
                bitmap = entry.get();
                if (bitmap != null && bitmap instanceof Bitmap) {
                    ((Bitmap) bitmap).recycle();
                }
            }
        }
        hash.clear();
    }

    @Override
    public int size() {
        expungeStaleEntries();
        return hash.size();
    }

    /**
     * AbstractMap builds containsKey, iteration and equality on entrySet, so those calls throw as
     * well.
     */
    @Override
    public Set entrySet() {
        throw new UnsupportedOperationException();
    }
}
