/*
 * Stores JSON strings on disk under a hash of a URL, each with a lifetime, using OkHttp's
 * DiskLruCache. init must run first to open the shared static cache; until then set does nothing
 * and get returns null. set writes the text, the lifetime in milliseconds and the write time as
 * the three values of one entry and commits them together; setJsonObject first turns an object
 * into JSON with Gson. get reads the three values back and reports the text plus an expiry flag
 * instead of deleting stale entries, so the caller decides whether to use them.
 */
package com.jd.dh.data.cache;

import android.os.Environment;

import com.google.gson.Gson;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.utils.AppUtils;
import com.jd.dh.app.utils.Md5Encrypt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DiskCacheHepler {

    private static String TAG = DiskCacheHepler.class.getSimpleName();
    /**
     * One Gson instance shared by every setJsonObject call.
     */
    static Gson gson = new Gson();

    /**
     * Null until init runs; set and get check for null and then do nothing or return null.
     */
    public static DiskLruCache cache;

    /**
     * Call before set or get; calling it again replaces the static cache with a new instance on
     * the chosen directory.
     */
    public static void init() {
        File cacheDir;
        // The internal cache dir is used only when external storage is both unmounted and
        // removable; any other combination uses the external cache dir.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            cacheDir = new File(DoctorHelperApplication.context().getCacheDir(), "okhttpCache");
        } else {
            cacheDir = new File(DoctorHelperApplication.context().getExternalCacheDir(), "okhttpCache");
        }
        // A plain file sitting at the cache path is deleted and replaced by a directory; a path
        // that does not exist yet is not created here.
        if (!cacheDir.isDirectory() && cacheDir.exists()) {
            cacheDir.delete();
            cacheDir.mkdirs();
        }

        // entries: 0 = data, 1 = valid time in ms, 2 = time of writing
        cache = DiskLruCache.create(FileSystem.SYSTEM, cacheDir, AppUtils.getAppVersionCode(), 3, 10 * 1024 * 1024);
    }

    /**
     * The key is Md5Encrypt.md5(url), so get must be given the exact same url string; validTime is
     * in seconds.
     */
    public static void set(String url, String json, long validTime) {
        DiskLruCache.Editor edit = null;
        try {
            if (null == cache) {
                return;
            }

            edit = cache.edit(Md5Encrypt.md5(url));
            // DiskLruCache returns a null editor while another edit of the same key is still open,
            // and in that case this write is dropped.
            if (edit == null) {
                return;
            }
            BufferedSink dataSink = Okio.buffer(edit.newSink(0));
            // Charset.defaultCharset() must match the charset get reads with, or non-ASCII JSON
            // comes back garbled.
            dataSink.writeString(json, Charset.defaultCharset());
            dataSink.close();

            BufferedSink timeSink = Okio.buffer(edit.newSink(1));
            // Seconds become milliseconds in long arithmetic: 7200 is stored as 7,200,000, and -1
            // as -1000, which get treats as never expiring.
            timeSink.writeLong(1000 * validTime);
            timeSink.close();

            dataSink = Okio.buffer(edit.newSink(2));
            // Write time in epoch milliseconds, compared against the current clock in get.
            dataSink.writeLong(System.currentTimeMillis());
            dataSink.close();
            // commit publishes all three values at once, so readers never see a half-written
            // entry.
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
            // abort discards the partial entry, so the key's earlier committed values, if any,
            // stay readable.
            if (edit != null) {
                try {
                    edit.abort();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Serializes t with Gson and stores it as set does; any exception from serializing or writing
     * is swallowed, so nothing is stored and the caller is not told.
     */
    public static void setJsonObject(String url, Object t, long validTime) {
        try {
            String result = gson.toJson(t);
            set(url, result, validTime);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the cache is not open, the key has no committed entry, or reading fails;
     * otherwise it returns the text with isExpire set, and still returns it when expired.
     */
    public static CacheWrapper get(String url) {
        CacheWrapper wrapper = null;
        try {
            if (null == cache) {
                return wrapper;
            }
            DiskLruCache.Snapshot snapshot = cache.get(Md5Encrypt.md5(url));
            if (snapshot == null) {
                return wrapper;
            }
            wrapper = new CacheWrapper();

            long currentTime = System.currentTimeMillis();

            BufferedSource timeSource = Okio.buffer(snapshot.getSource(2));
            long lastTime = timeSource.readLong();
            BufferedSource validSource = Okio.buffer(snapshot.getSource(1));
            long validTime = validSource.readLong();

            // a non-positive valid time never expires
            wrapper.isExpire = (0 < validTime && ((currentTime - lastTime) > validTime || (currentTime - lastTime) <= 0));

            BufferedSource dataSource = Okio.buffer(snapshot.getSource(0));
            String result = dataSource.readString(Charset.defaultCharset());
            // Each index is its own stream, so reading 2 and 1 before 0 is harmless; the snapshot
            // is closed after all three reads.
            timeSource.close();
            validSource.close();
            dataSource.close();
            snapshot.close();
            wrapper.result = result;
        } catch (IOException e) {
            e.printStackTrace();
            wrapper = null;
        }
        return wrapper;
    }

    public static void main(String[] args) {

    }
}
