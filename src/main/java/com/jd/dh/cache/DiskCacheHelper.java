/*
 * Stores strings and Gson-serialized objects in an OkHttp DiskLruCache, each with a lifetime
 * checked on read. init must run first; until then put does nothing and get returns null. Each
 * entry holds three values: index 0 the text, index 1 the lifetime in milliseconds and index 2 the
 * write time in milliseconds. get reads the last two to flag an entry as expired, and it does not
 * delete the entry.
 */
package com.jd.dh.cache;

import android.os.Environment;

import com.google.gson.Gson;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.utils.CacheKeys;
import com.jd.dh.base.util.AppInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DiskCacheHelper {
    public static void main(String[] args) {
    }

    private static String TAG = "DiskCacheHepler";

    public static DiskLruCache cache;

    public static void init() {
        File cacheDir;
        // Uses the external cache when storage is mounted or is not removable, and the internal
        // cache otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cacheDir = DoctorHelperApplication.getAppInstance().getExternalCacheDir();
        } else {
            cacheDir = DoctorHelperApplication.getAppInstance().getCacheDir();
        }
        cacheDir = new File(cacheDir, "okhttpCache");
        // A plain file at this path is removed so that a directory can be created there.
        if (!cacheDir.isDirectory() && cacheDir.exists()) {
            cacheDir.delete();
            cacheDir.mkdirs();
        }

        // The version code serves as the app version, so a new version clears old entries; each
        // entry holds three values, with 10 MiB in total.
        cache =
                DiskLruCache.create(
                        FileSystem.SYSTEM, cacheDir, AppInfo.getVersionCode(), 3, 1024 * 1024 * 10);
    }

    static Gson gson = new Gson();

    public static void put(String key, String value, long ttl) {
        if (cache == null) {
            return;
        }
        try {
            DiskLruCache.Editor editor = cache.edit(CacheKeys.toCacheKey(key));
            // edit returns null while another edit of the same key is open, and the write is then
            // skipped.
            if (editor == null) {
                return;
            }
            BufferedSink bufferedSink = Okio.buffer(editor.newSink(0));
            bufferedSink.writeString(value, Charset.defaultCharset());
            bufferedSink.close();
            BufferedSink sink = Okio.buffer(editor.newSink(1));
            // ttl arrives in seconds and is stored in milliseconds: 60 becomes 60000.
            sink.writeLong(ttl * 1000);
            sink.close();

            sink = Okio.buffer(editor.newSink(2));
            sink.writeLong(System.currentTimeMillis());
            sink.close();
            // Commit publishes all three values together.
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void putObject(String key, Object object, long ttl) {
        try {
            // Serialization exceptions are caught and ignored; put handles its own IO errors.
            put(key, gson.toJson(object), ttl);
        } catch (Exception e) {
        }
    }

    public static CacheEntry get(String key) {
        if (cache == null) {
            return null;
        }
        try {
            DiskLruCache.Snapshot snapshot = cache.get(CacheKeys.toCacheKey(key));
            if (snapshot == null) {
                return null;
            }
            CacheEntry cacheEntry = new CacheEntry();
            long currentTime = System.currentTimeMillis();
            BufferedSource timeSource = Okio.buffer(snapshot.getSource(2));
            long cacheTime = timeSource.readLong();

            BufferedSource ttlSource = Okio.buffer(snapshot.getSource(1));
            long ttl = ttlSource.readLong();
            cacheEntry.expired = false;
            // A ttl of zero or less never expires. Example: with a stored ttl of 60000 read 61000
            // ms after the write, 61000 > 60000, so the entry is expired. A duration of zero or
            // less, as when the clock moves back, also counts as expired.
            if (ttl > 0) {
                long duration = currentTime - cacheTime;
                cacheEntry.expired = duration > ttl || duration <= 0;
            }
            BufferedSource source = Okio.buffer(snapshot.getSource(0));

            String value =

                    source.readString(Charset.defaultCharset());
            timeSource.close();
            ttlSource.close();
            source.close();
            // Closing the snapshot releases its open sources.
            snapshot.close();

            cacheEntry.value = value;
            return cacheEntry;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A read failure returns null, the same as a missing key.
        return null;
    }
}
